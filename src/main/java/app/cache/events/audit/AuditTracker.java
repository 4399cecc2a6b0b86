/*
 * Sends behaviour events to StatReporter once init has started it. Events dispatched earlier are
 * held in memory and sent, in arrival order, at the end of init.
 */
package app.cache.events.audit;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.manager.core.AppContextHolder;
import app.cache.events.SettingsStore;
import app.net.api.http.task.StatReporter;

/** Records the key behaviour events: each goes to the own report pipeline, which {@link #init} starts; those before wait. */
public class AuditTracker {

    private static final AuditTracker INSTANCE = new AuditTracker();

    /**
     * Each waiting entry is a two-element array holding the event name and its parameters.
     */
    private final List<Object[]> waiting = new ArrayList<>();
    private boolean started;
    public SettingsStore settings;

    public static AuditTracker getInstance() {
        return INSTANCE;
    }

    /** Starts the report pipeline, then passes on what waited. */
    public void init() {
        Application app = AppContextHolder.getInstance().getApplication();
        StatReporter.getInstance().init(app);
        StatReporter.getInstance().start(app);
        List<Object[]> events;
        // Setting started and taking the waiting list happen under one lock, so each dispatch is
        // either queued before the copy or sent directly. A dispatch arriving while the copied
        // events are still being sent can go out before them.
        synchronized (this) {
            started = true;
            events = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Object[] event : events) {
            send((String) event[0], (HashMap<String, String>) event[1]);
        }
    }

    public void dispatch(String eventName, HashMap<String, String> parameters) {
        synchronized (this) {
            if (!started) {
                waiting.add(new Object[]{eventName, parameters});
                return;
            }
        }
        // Sending happens outside the lock, so a slow report does not hold up other threads that
        // call dispatch.
        send(eventName, parameters);
    }

    private void send(String eventName, HashMap<String, String> parameters) {
        // A null parameter map is replaced by an empty one before reporting.
        StatReporter.getInstance().reportStringEvent(eventName, parameters == null ? new HashMap<>() : parameters);
    }

    public void setSettings(SettingsStore settings) {
        this.settings = settings;
    }
}
