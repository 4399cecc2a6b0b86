package com.vivo.unionsdk.cmd;

/** Registers the game for lost-order results. */
public class MissOrderHandlerCommand extends BaseCommand {

    public static final int CODE = 10015;

    public MissOrderHandlerCommand() {
        super(CODE);
    }
}
