/*
 * setCommandParams puts the badge's x and y, the full-screen flag and a reason string into the
 * command's parameters under those names.
 */
package com.vivo.unionsdk.cmd;

/** Shows the floating assistant badge at a position. */
public class ShowAssitViewCommand extends BaseCommand {

    public static final int CODE = 10005;

    public ShowAssitViewCommand() {
        super(CODE);
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String reason) {
        put("x", x);
        put("y", y);
        put("fullScreen", fullScreen);
        put("reason", reason);
    }
}
