package sdk.core.analytics.report.event;

import java.util.HashMap;

import app.cache.events.EventSink;

/** Hands a channel's events to the key-event sink of the analytics hub. */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventName, HashMap<String, String> parameters) {
        EventSink.getInstance().event(eventName, parameters);
    }
}
