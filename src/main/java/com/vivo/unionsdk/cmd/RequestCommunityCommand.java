package com.vivo.unionsdk.cmd;

/** Asks for the game's community entry. */
public class RequestCommunityCommand extends BaseCommand {

    public static final int CODE = 10019;

    public RequestCommunityCommand() {
        super(CODE);
    }
}
