package com.app.analytics;

import java.util.HashMap;
import java.util.Map;

import app.cache.events.ActiveState;

/** The app's analytics entry: an event with its parameters goes to the analytics hub and its providers. */
public final class Analytics {

    private Analytics() {
    }

    public static void trackEventWithParams(String eventName, Map<String, ?> params) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                map.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        ActiveState.getInstance().event(eventName, map);
    }
}
