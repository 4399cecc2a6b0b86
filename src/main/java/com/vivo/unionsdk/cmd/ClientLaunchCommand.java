package com.vivo.unionsdk.cmd;

/** Tells the service that the game started, with its channel and version. */
public class ClientLaunchCommand extends BaseCommand {

    public static final int CODE = 10001;

    public ClientLaunchCommand() {
        super(CODE);
    }

    public void setParams(String channel, String version) {
        put("channel", channel);
        put("version", version);
    }
}
