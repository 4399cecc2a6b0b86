package com.vivo.unionsdk.cmd;

/** Asks whether game vibration is available. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {

    public static final int CODE = 10017;

    public QueryVibrateEnableStatusCommand() {
        super(CODE);
    }
}
