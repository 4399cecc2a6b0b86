/*
 * Keeps the SDK's client settings in a private preferences file held by a lazily created
 * singleton, and every write uses apply. The uid and the timestamp written by saveTimestamp are
 * read back together by getLoginInfo.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's client-side settings: last uid, its time, the assistant badge's position. */
public final class ConfigStore {

    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public void saveTimestamp(long time) {
        prefs.edit().putLong("timestamp", time).apply();
    }

    public int[] getAssistViewPosition() {
        // Returns {x, y}; a coordinate that was never saved comes back as 0.
        return new int[] {prefs.getInt("assist_x", 0), prefs.getInt("assist_y", 0)};
    }

    public void saveAssistViewPosition(int x, int y) {
        prefs.edit().putInt("assist_x", x).putInt("assist_y", y).apply();
    }

    /** The last login (uid and time) as JSON, for the service. */
    public String getLoginInfo() {
        try {
            // JSONObject.put drops the key when the value is null, so before any uid is saved this
            // gives {"timestamp":0}.
            return new JSONObject().put("uid", getUid()).put("timestamp", prefs.getLong("timestamp", 0L)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public void saveIdentifier(String id) {
        // Writes the same key as saveUid, so each call replaces the other's value.
        saveUid(id);
    }

    public void saveUid(String uid) {
        prefs.edit().putString("uid", uid).apply();
    }

    public String getUid() {
        return prefs.getString("uid", null);
    }
}
