package com.vivo.unionsdk.cmd;

/** Tells the service that the client has connected (again). */
public class ClientReconnectRemoteCommand extends BaseCommand {

    public static final int CODE = 10002;

    public ClientReconnectRemoteCommand() {
        super(CODE);
    }
}
