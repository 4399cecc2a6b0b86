package com.vivo.unionsdk.cmd;

/** Registers a login that the game made outside the service. */
public class RegisterLoginCommand extends BaseCommand {

    public static final int CODE = 10007;

    public RegisterLoginCommand() {
        super(CODE);
    }

    public void setCommandParams(String account, String ticket, String mobile, String nick) {
        put("account", account);
        put("ticket", ticket);
        put("mobile", mobile);
        put("nick", nick);
    }
}
