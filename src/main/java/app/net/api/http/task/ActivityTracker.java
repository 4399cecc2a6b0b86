/*
 * Keeps a process-wide set of identifier strings and a JSON array of per-event records, mirrors
 * each into MmkvStore, and attaches them to outgoing statistic reports. Commands enter through
 * handleCommand, which either sets the user value directly or passes the payload to applyPayload,
 * which updates the fields and inserts or updates an event record, persisting each change.
 * loadState restores everything from storage. recordEvent reads whatever was last loaded or set,
 * prunes expired records once the synced clock is available, merges the ConfigStore cache and
 * sends the map through StatReporter.
 */
package app.net.api.http.task;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.impl.transport.log.Logger;
import ad.report.MmkvStore;
import ad.report.NtpTimeSync;
import app.cache.sync.executor.ConfigStore;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ActivityTracker {
    /**
     * All state is static, so every instance returned by getInstance and every static helper share
     * the same fields.
     */
    public static ActivityTracker instance = null;
    public static boolean cleanedUp = false;
    public static String userId = "";
    public static String deviceId = "";
    public static String deviceModel = "";
    public static String appVersion = "";
    /**
     * Stays null until loadState parses a stored array or applyPayload creates one; pruning,
     * upserting and reporting all work on this same array.
     */
    public static JSONArray pendingRecords = null;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * A null or empty value is not written, so storage keeps its previous value even when the
     * in-memory field has just been cleared.
     */
    public static void putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            MmkvStore.putString(key, value);
        }
    }

    // Drops records whose stored date lies before the current synced date; runs once.
    public static void removeExpiredRecords() {
        // While the synced time is still 0 the method returns without setting the flag, so a later
        // call retries; once the flag is set, no further pruning happens in this process, even for
        // records added afterwards.
        if (NtpTimeSync.getInstance().getNow().getTime() == 0 || cleanedUp) {
            return;
        }
        cleanedUp = true;
        if (pendingRecords == null || pendingRecords.length() <= 0) {
            return;
        }
        for (int i = 0; i < pendingRecords.length(); i++) {
            try {
                JSONObject record = (JSONObject) pendingRecords.get(i);
                if (record.has(StringDecoder2.decode(new byte[]{}, 119))) {
                    String eValue = record.getString(StringDecoder.decode(new byte[]{}, 148));
                    String[] eDate = eValue.split(StringDecoder.decode(new byte[]{}, 23));
                    SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 177));
                    Date nowDate = new Date(NtpTimeSync.getInstance().getNow().getTime());
                    String nowStr = dateFormat.format(nowDate);
                    String[] nowDateArray = nowStr.split(StringDecoder2.decode(new byte[]{}, 192));
                    // Compares the first, second and third numeric parts in that order and is
                    // expired only when now is strictly later, e.g. now [3,1,7] against stored
                    // [3,1,6] is expired, while [3,1,6] against [3,1,6] is kept.
                    boolean isExpired = Integer.parseInt(nowDateArray[0]) > Integer.parseInt(eDate[0]) || (Integer.parseInt(nowDateArray[0]) == Integer.parseInt(eDate[0]) && Integer.parseInt(nowDateArray[1]) > Integer.parseInt(eDate[1])) || (Integer.parseInt(nowDateArray[0]) == Integer.parseInt(eDate[0]) && Integer.parseInt(nowDateArray[1]) == Integer.parseInt(eDate[1]) && Integer.parseInt(nowDateArray[2]) > Integer.parseInt(eDate[2]));
                    // JSONArray.remove exists only from API level 19, so on older devices expired
                    // records are left in place.
                    if (isExpired && Build.VERSION.SDK_INT >= 19) {
                        pendingRecords.remove(i);
                        // Removal shifts later items left, so the index steps back to revisit the
                        // element now at this position.
                        i--;
                    }
                }
            } catch (Throwable e) {
                // A record that fails to parse, such as one with a non-numeric part or fewer than
                // three parts, is skipped and the loop moves on to the next.
                e.printStackTrace();
            }
        }
    }

    public static void applyPayload(Map<String, Object> payload) {
        try {
            // All three sections share one try, so a Throwable in any of them, such as a
            // non-String value failing the cast, abandons the rest of the payload.
            if (payload.containsKey(StringDecoder2.decode(new byte[]{}, 65))) {
                userId = (String) payload.get(StringDecoder2.decode(new byte[]{}, 210));
                putIfNotEmpty(StringDecoder.decode(new byte[]{}, 235), userId);
            }
            if (payload.containsKey(StringDecoder.decode(new byte[]{}, 171))) {
                String key = (String) payload.get(StringDecoder2.decode(new byte[]{}, 241));
                String value = (String) payload.get(StringDecoder.decode(new byte[]{}, 185));
                // The value replaces the in-memory field even when empty but is persisted only
                // when non-empty; a key matching none of the three branches is ignored.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 164), key)) {
                    deviceId = value;
                    putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 182), deviceId);
                } else if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 155), key)) {
                    deviceModel = value;
                    putIfNotEmpty(StringDecoder.decode(new byte[]{}, 84), deviceModel);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 241), key)) {
                    appVersion = value;
                    putIfNotEmpty(StringDecoder.decode(new byte[]{}, 126), appVersion);
                }
            }
            if (payload.containsKey(StringDecoder.decode(new byte[]{}, 251))) {
                String event = (String) payload.get(StringDecoder2.decode(new byte[]{}, 162));
                String acode = "";
                String version = "";
                String code = "";
                // Optional fields default to an empty string, so updating an existing record
                // overwrites its earlier values with "" when a field is absent.
                if (payload.containsKey(StringDecoder.decode(new byte[]{}, 245))) {
                    acode = (String) payload.get(StringDecoder2.decode(new byte[]{}, 176));
                }
                if (payload.containsKey(StringDecoder.decode(new byte[]{}, 149))) {
                    code = (String) payload.get(StringDecoder2.decode(new byte[]{}, 118));
                }
                if (payload.containsKey(StringDecoder.decode(new byte[]{}, 94))) {
                    version = (String) payload.get(StringDecoder.decode(new byte[]{}, 102));
                }
                // Update the record of the same event if present, otherwise append a new one.
                boolean found = false;
                JSONArray records = pendingRecords;
                if (records != null && records.length() > 0) {
                    int i = 0;
                    while (true) {
                        if (i >= pendingRecords.length()) {
                            break;
                        }
                        JSONObject record = (JSONObject) pendingRecords.get(i);
                        if (record.has(StringDecoder.decode(new byte[]{}, 176)) && TextUtils.equals(record.getString(StringDecoder2.decode(new byte[]{}, 2)), event)) {
                            record.put(StringDecoder.decode(new byte[]{}, 31), event);
                            record.put(StringDecoder2.decode(new byte[]{}, 41), acode);
                            record.put(StringDecoder.decode(new byte[]{}, 96), code);
                            record.put(StringDecoder.decode(new byte[]{}, 8), version);
                            found = true;
                            break;
                        }
                        i++;
                    }
                } else if (pendingRecords == null) {
                    // The array is created only when null; an existing empty array is reused as
                    // is.
                    pendingRecords = new JSONArray();
                }
                if (!found) {
                    JSONObject record2 = new JSONObject();
                    record2.put(StringDecoder2.decode(new byte[]{}, 12), event);
                    record2.put(StringDecoder2.decode(new byte[]{}, 221), acode);
                    record2.put(StringDecoder.decode(new byte[]{}, 244), code);
                    record2.put(StringDecoder.decode(new byte[]{}, 188), version);
                    pendingRecords.put(record2);
                }
                // The whole array is serialized and stored after every event, so storage always
                // holds the full current list.
                putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 73), pendingRecords.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void handleCommand(String command, Map<String, Object> payload) {
        // The two checks are independent; the first sets only the user value, the second delegates
        // the full payload.
        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 170), command) && payload.containsKey(StringDecoder2.decode(new byte[]{}, 246))) {
            userId = (String) payload.get(StringDecoder2.decode(new byte[]{}, 22));
            putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 187), userId);
        }
        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 72), command) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 107), command)) {
            applyPayload(payload);
        }
    }

    public void loadState() {
        userId = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 209), "");
        deviceId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 54), "");
        deviceModel = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 245), "");
        appVersion = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 151), "");
        String tmp = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 211), "");
        // An empty string means nothing was stored; a parse failure leaves pendingRecords as it
        // was.
        if (tmp.length() > 0) {
            try {
                pendingRecords = new JSONArray(tmp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public HashMap<String, Object> buildEventMap(int id, String type, String sdkVersion) {
        // Builds a fresh three-entry map from the arguments alone; the id is boxed as an Integer
        // and no static field is read.
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 244), Integer.valueOf(id));
        map.put(StringDecoder.decode(new byte[]{}, 5), type);
        map.put(StringDecoder2.decode(new byte[]{}, 142), sdkVersion);
        return map;
    }

    public void recordEvent(int id) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 240));
        HashMap<String, Object> map = new HashMap<>();
        // The id goes in as a string here, unlike the Integer used by buildEventMap.
        map.put(StringDecoder.decode(new byte[]{}, 177), "" + id);
        // Each identifier is added only when non-empty, so unset values are left out of the report
        // rather than sent as blanks.
        if (!TextUtils.isEmpty(userId)) {
            map.put(StringDecoder.decode(new byte[]{}, 145), userId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            map.put(StringDecoder.decode(new byte[]{}, 69), deviceId);
        }
        if (!TextUtils.isEmpty(deviceModel)) {
            map.put(StringDecoder.decode(new byte[]{}, 153), deviceModel);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            map.put(StringDecoder.decode(new byte[]{}, 68), appVersion);
        }
        if (pendingRecords != null && pendingRecords.length() > 0) {
            // Pruning is reached only when records exist, and the length is checked again because
            // pruning may have emptied the array.
            removeExpiredRecords();
            if (pendingRecords.length() > 0) {
                map.put(StringDecoder2.decode(new byte[]{}, 235), pendingRecords.toString());
            }
        }
        HashMap bucket = ConfigStore.getCache().instance;
        if (bucket != null && bucket.size() > 0) {
            // putAll runs after the fields above, so any bucket entry with the same key replaces
            // the value already in the map.
            map.putAll(bucket);
            Logger.log(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 240) + bucket.size());
        }
        // The finished map is handed to the StatReporter singleton; nothing here waits for or
        // checks the outcome.
        StatReporter.getInstance().report(StringDecoder.decode(new byte[]{}, 240), map);
    }
}
