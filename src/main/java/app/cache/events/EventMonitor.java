/*
 * Extends EventDispatcher so that each recorded event also gets a timestamp in MmkvStore, and
 * answers questions about those timestamps and about the stored per-ad-type display counts.
 */
package app.cache.events;

import java.util.ArrayList;
import java.util.HashMap;

import ad.report.MmkvStore;
import codec.text.bytes.util.support.StringDecoder2;

/** The event dispatcher with the queries on what it has counted: the one instance of both. */
public class EventMonitor extends EventDispatcher {

    /**
     * The per-event key is this prefix plus the event name; "login", for example, is stored under
     * "event_trigger_time_login".
     */
    private static final String TRIGGER_TIME = "event_trigger_time_";

    public interface AppointEventListener extends EventCallbacks.AppointEventListener {
    }

    public static synchronized EventMonitor getInstance() {
        // The shared instance field is inherited from EventDispatcher; a null value or a plain
        // dispatcher is replaced with an EventMonitor, so both classes end up using this object.
        if (!(instance instanceof EventMonitor)) {
            instance = new EventMonitor();
        }
        return (EventMonitor) instance;
    }

    public void onEvent(String eventName, HashMap<String, String> map) {
        // The time is stored before record runs, so a listener told of the event already sees it
        // as triggered.
        MmkvStore.putLong(TRIGGER_TIME + eventName, System.currentTimeMillis());
        record(eventName, map);
    }

    public boolean isEventTriggered(String eventName) {
        // An event with no stored time reads 0 and so counts as never triggered.
        return getEventTriggerNewTime(eventName) > 0;
    }

    public long getEventTriggerNewTime(String eventName) {
        return MmkvStore.getLong(TRIGGER_TIME + eventName, 0);
    }

    public int getAdTypeDisplayCount(String adType) {
        // The key is a prefix from StringDecoder2 plus the ad type; an ad type with no stored
        // count reads 0.
        return MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 44) + adType, 0);
    }

    public int getAdTypeDisplayIgnoreAdOutsideCount(String adType) {
        return MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 35) + adType, 0);
    }

    public void registerMonitorEvents(ArrayList<String> events) {
        setEventList(events);
    }
}
