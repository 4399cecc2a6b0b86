/*
 * A command with no parameters, tagged only by its code.
 */
package com.vivo.unionsdk.cmd;

/** Opens the secretary. */
public class ShowSecretaryCommand extends BaseCommand {

    public static final int CODE = 10020;

    public ShowSecretaryCommand() {
        super(CODE);
    }
}
