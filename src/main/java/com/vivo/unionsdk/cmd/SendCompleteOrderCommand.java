package com.vivo.unionsdk.cmd;

/** Tells the service which orders the game has completed. */
public class SendCompleteOrderCommand extends BaseCommand {

    public static final int CODE = 10022;

    public SendCompleteOrderCommand() {
        super(CODE);
    }

    public void setParams(String transNos) {
        put("transNos", transNos);
    }
}
