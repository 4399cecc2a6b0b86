/*
 * Carries an apiType string and a data string, each under its own key, to the service.
 */
package com.vivo.unionsdk.cmd;

/** A pass-through command of the game. */
public class VivoUnionCommand extends BaseCommand {

    public static final int CODE = 10023;

    public VivoUnionCommand() {
        super(CODE);
    }

    public void setCommandParams(String apiType, String data) {
        put("apiType", apiType);
        put("data", data);
    }
}
