package com.vivo.unionsdk.cmd;

/** Tells the service that the game took a login. */
public class ClientLoginCommand extends BaseCommand {

    public static final int CODE = 10003;

    public ClientLoginCommand() {
        super(CODE);
    }

    public void setCommandParams(String loginInfo, boolean byTinyPlugin) {
        put("loginInfo", loginInfo);
        put("byTinyPlugin", byTinyPlugin);
    }
}
