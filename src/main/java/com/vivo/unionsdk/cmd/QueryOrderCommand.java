package com.vivo.unionsdk.cmd;

/** Asks for the paid orders that the game has not completed. */
public class QueryOrderCommand extends BaseCommand {

    public static final int CODE = 10016;

    public QueryOrderCommand() {
        super(CODE);
    }
}
