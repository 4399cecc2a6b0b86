/*
 * Sends code 10011 with no parameters.
 */
package com.vivo.unionsdk.cmd;

/** Stops the game vibration. */
public class CancelVibrateCommand extends BaseCommand {

    public static final int CODE = 10011;

    public CancelVibrateCommand() {
        super(CODE);
    }
}
