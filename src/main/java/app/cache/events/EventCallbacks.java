package app.cache.events;

/** Listener types of the event counters. */
public class EventCallbacks {

    /** Told of each watched event that is recorded. */
    public interface AppointEventListener extends SettingsStore.EventCallback {
    }
}
