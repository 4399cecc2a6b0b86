package com.sdk.analytics.track;

import android.content.Context;

import java.util.HashMap;

import ad.manager.core.StatsReporter;

/** The channel's event tracking: each event and its values go to the tree's analytics (StatsReporter). */
public final class TrackerManager {

    private static final TrackerManager INSTANCE = new TrackerManager();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void event(Context context, String name) {
        event(context, name, null);
    }

    public void event(Context context, String name, HashMap<String, String> values) {
        StatsReporter.postEventDefault(name, values);
    }
}
