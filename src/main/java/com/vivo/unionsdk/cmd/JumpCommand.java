package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Opens a page of the service app (account center, cashier, exit, ...) by its jump type. */
public class JumpCommand extends BaseCommand {

    public static final int CODE = 10030;

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(CODE);
        putAll(params);
        put("jumpType", jumpType);
        put("orientation", activity.getResources().getConfiguration().orientation);
    }
}
