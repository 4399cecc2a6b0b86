/*
 * Sends code 10006; setCommandParams stores the delay as a long under delay and the text under
 * reason.
 */
package com.vivo.unionsdk.cmd;

/** Hides the floating assistant badge. */
public class HideAssitViewCommand extends BaseCommand {

    public static final int CODE = 10006;

    public HideAssitViewCommand() {
        super(CODE);
    }

    public void setCommandParams(long delay, String reason) {
        put("delay", delay);
        put("reason", reason);
    }
}
