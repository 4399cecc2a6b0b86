package com.vivo.unionsdk.plugin.load;

import android.content.Context;

/** A module that the config names by class; started with the app context. */
public interface PluginEntry {
    void start(Context context);
}
