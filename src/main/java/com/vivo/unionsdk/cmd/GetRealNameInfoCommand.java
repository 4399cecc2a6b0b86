package com.vivo.unionsdk.cmd;

/** Asks for the real-name info of the logged-in account. */
public class GetRealNameInfoCommand extends BaseCommand {

    public static final int CODE = 10014;

    public GetRealNameInfoCommand() {
        super(CODE);
    }
}
