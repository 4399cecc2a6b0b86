package com.vivo.unionsdk.cmd;

/** Registers the game for the secretary's message count. */
public class RegisterSecretaryCommand extends BaseCommand {

    public static final int CODE = 10018;

    public RegisterSecretaryCommand() {
        super(CODE);
    }
}
