/*
 * Carries the player's role to the service: setCommandParams copies the role id, level and name
 * and the server area id and name from VivoRoleInfo into the command's parameters, each under its
 * getter's name.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

/** Reports the player's role. */
public class RoleInfoReportCommand extends BaseCommand {

    public static final int CODE = 10008;

    public RoleInfoReportCommand() {
        super(CODE);
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        put("roleId", roleInfo.getRoleId());
        put("roleLevel", roleInfo.getRoleLevel());
        put("roleName", roleInfo.getRoleName());
        put("serviceAreaId", roleInfo.getServiceAreaId());
        put("serviceAreaName", roleInfo.getServiceAreaName());
    }
}
