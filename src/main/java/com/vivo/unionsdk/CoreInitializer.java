package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.cmd.CommandClient;

/** Gives the SDK's core registries the app context at the client's start. */
public final class CoreInitializer {

    private CoreInitializer() {
    }

    public static void init(Context context) {
        PluginRegistry.getInstance().init(context);
        CommandClient.getInstance().init(context);
    }
}
