package app.net.api.http.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.report.MmkvStore;
import app.base.impl.transport.log.Logger;

/** The report tasks: what is scheduled, the events that come before the start, the common values of each report. */
public class TaskScheduler {

    private static TaskScheduler instance;

    /** Common parameters added to every report. */
    public final HashMap<String, Object> extras = new HashMap<>();

    private final List<String> tasks = new ArrayList<>();
    private final List<Object[]> pending = new ArrayList<>();
    /** Events held back by the report lists, by type and list. */
    final HashMap<String, Map<String, Object>> listItems = new HashMap<>();
    private boolean running;

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void schedule(String task, int delaySeconds) {
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public synchronized void resume() {
        running = true;
    }

    /** The number of scheduled report tasks: none means nothing is reported. */
    public synchronized int getSize() {
        return tasks.size();
    }

    public synchronized void refreshAll() {
        listItems.clear();
    }

    /** Keeps an event that comes before the reporter has started. */
    public synchronized void cacheEvent(String type, Map<String, Object> data) {
        pending.add(new Object[]{type, data});
    }

    /** Reports the events kept before the start. */
    @SuppressWarnings("unchecked")
    public void runPending() {
        List<Object[]> events;
        synchronized (this) {
            if (!running) {
                return;
            }
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] event : events) {
            StatReporter.getInstance().report((String) event[0], (Map<String, Object>) event[1]);
        }
    }

    public void submit(String type, HashMap<String, String> data) {
        StatReporter.getInstance().report(type, new HashMap<String, Object>(data));
    }

    public void log(String message) {
        Logger.d("TaskScheduler", message);
    }

    /** Common parameters for the reports that follow. */
    public synchronized void uploadNow(Map<String, Object> data) {
        if (data != null) {
            extras.putAll(data);
        }
    }

    /** A counter kept across runs, moved on by step at each call: the report's sequence numbers. */
    public synchronized int getValue(String key, int step) {
        int value = MmkvStore.getInt(key, 0) + step;
        MmkvStore.putInt(key, value);
        return value;
    }

    public synchronized Map<String, Object> getListItems(String type, int index) {
        Map<String, Object> items = listItems.get(type + index);
        return items == null ? new HashMap<String, Object>() : items;
    }
}
