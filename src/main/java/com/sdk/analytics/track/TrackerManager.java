package com.sdk.analytics.track;

import android.content.Context;

import java.util.HashMap;

import app.base.impl.transport.log.Logger;

/** The channel's event tracking: each event and its values go to the log of the tree's analytics. */
public final class TrackerManager {

    private static final TrackerManager INSTANCE = new TrackerManager();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void event(Context context, String name) {
        event(context, name, new HashMap<String, String>());
    }

    public void event(Context context, String name, HashMap<String, String> values) {
        Logger.i("TrackerManager", name + " " + values);
    }
}
