/*
 * Holds three lookups built from the JSON saved under CONFIG_KEY: the types in the primary array,
 * the types in the ignored array, and a map from each key of the lists object to its list number.
 * loadConfig rebuilds all three from storage. The lookups lock this instance, while enqueue locks
 * the TaskScheduler and stores held-back data in its listItems map.
 */
package app.net.api.http.task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ad.report.MmkvStore;
import app.base.impl.transport.log.Logger;

/**
 * The report lists: event types sent at once (primary), types not stopped by the report lock (ignored), and
 * types held back in a numbered list. They come from the report server's answer, kept under {@link #CONFIG_KEY}.
 */
public class AdManager {

    public static final String CONFIG_KEY = "report_config";

    private static AdManager instance;

    private final Set<String> primary = new HashSet<>();
    private final Set<String> ignored = new HashSet<>();
    private final Map<String, Integer> listTypes = new HashMap<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public synchronized void refresh() {
        primary.clear();
        ignored.clear();
        listTypes.clear();
    }

    /**
     * Clears first, so an empty or unparsable saved string leaves every list empty. A failure
     * part-way keeps whatever was added before it.
     */
    public synchronized void loadConfig() {
        refresh();
        try {
            String saved = MmkvStore.getString(CONFIG_KEY, "");
            if (saved.isEmpty()) {
                return;
            }
            JSONObject config = new JSONObject(saved);
            addAll(config.optJSONArray("primary"), primary);
            addAll(config.optJSONArray("ignored"), ignored);
            JSONObject lists = config.optJSONObject("lists");
            if (lists != null) {
                for (Iterator<String> it = lists.keys(); it.hasNext(); ) {
                    String type = it.next();
                    // getInt throws when a value is not a number, which ends the loop and leaves
                    // the types after it unloaded.
                    listTypes.put(type, lists.getInt(type));
                }
            }
        } catch (Exception e) {
            Logger.e("AdManager", "config " + e);
        }
    }

    private static void addAll(JSONArray array, Set<String> into) {
        // A null array, when the key is absent or not an array, adds nothing.
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }

    public synchronized boolean isInPrimaryList(String type) {
        return primary.contains(type);
    }

    public synchronized boolean isIgnored(String type) {
        return ignored.contains(type);
    }

    public synchronized int getListType(String type) {
        Integer list = listTypes.get(type);
        // -1 marks a type with no list, and checkReportable then lets the event through.
        return list == null ? -1 : list;
    }

    public void enqueue(int listType, String type, Map<String, Object> data) {
        synchronized (TaskScheduler.getInstance()) {
            // The key is the type followed by the list number, so type "x" in list 2 is stored as
            // "x2" and replaces earlier data for that pair.
            TaskScheduler.getInstance().listItems.put(type + listType, data);
        }
    }
}
