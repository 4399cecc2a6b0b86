package com.vivo.unionsdk.cmd;

/** Asks the service to log the game's account out. */
public class ClientRequestLogoutCommand extends BaseCommand {

    public static final int CODE = 10004;

    public ClientRequestLogoutCommand() {
        super(CODE);
    }

    public void setCommandParams(int exitCode) {
        put("exitCode", exitCode);
    }
}
