package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

/** Installs the hooks that the config names for the client, then runs the rest of the start. */
public final class HookInstaller {

    private HookInstaller() {
    }

    /** The built-in client needs no hooks: the named ones are logged and the start goes on. */
    public static void install(Context context, String hooks, SafetyTask onInstalled) {
        if (hooks != null && !hooks.isEmpty()) {
            LOG.i("HookInstaller", "no hook is installed for " + hooks + " in " + context.getPackageName());
        }
        onInstalled.run();
    }
}
