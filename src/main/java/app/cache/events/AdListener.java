/*
 * Passes events, listeners and the list of watched event names straight on to the single
 * EventMonitor, adding no state of its own.
 */
package app.cache.events;

import java.util.ArrayList;
import java.util.HashMap;

/** The settings' way into the event counters ({@link EventMonitor}). */
public class AdListener {

    private static final AdListener INSTANCE = new AdListener();

    public static AdListener getInstance() {
        return INSTANCE;
    }

    public void dispatchEvent(String eventName, HashMap<String, String> map) {
        EventMonitor.getInstance().onEvent(eventName, map);
    }

    public void addCallback(SettingsStore.EventCallback callback) {
        // The method reference adapts the SettingsStore callback to the listener type that
        // EventMonitor expects.
        EventMonitor.getInstance().setListener(callback::onEvent);
    }

    public void setEvents(ArrayList<String> events) {
        EventMonitor.getInstance().registerMonitorEvents(events);
    }
}
