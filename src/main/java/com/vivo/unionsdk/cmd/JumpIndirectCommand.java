package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

/** Opens a page of the service (forum, secretary). */
public class JumpIndirectCommand extends BaseCommand {

    public static final int CODE = 10024;

    public JumpIndirectCommand() {
        super(CODE);
    }

    public void setParams(VivoConstants.JumpType type) {
        put("jumpType", type.name());
    }
}
