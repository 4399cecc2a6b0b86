/*
 * Keeps one client plugin record as JSON under a single preferences key: add overwrites it and
 * getRecord reads it back. The single instance is created on the first getInstance call from that
 * context's application context; contexts passed later are ignored.
 */
package com.vivo.unionsdk.update.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** Stores the installed client plugin's record (private preferences). */
public final class PluginManager {

    private static PluginManager instance;
    private final SharedPreferences prefs;

    private PluginManager(Context context) {
        // The application context keeps the long-lived instance from holding the caller's
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_plugin", Context.MODE_PRIVATE);
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    /** The enabled plugin, or null. */
    public ConfigRecord getRecord() {
        String json = prefs.getString("record", null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            ConfigRecord r = new ConfigRecord();
            // The null fallback keeps missing strings null instead of empty; missing numbers and
            // the flag read as 0 and false.
            r.name = o.optString("name", null);
            r.url = o.optString("url", null);
            r.content = o.optString("content", null);
            r.enabled = o.optBoolean("enabled");
            r.priority = o.optInt("priority");
            r.sequence = o.optInt("sequence");
            r.type = o.optInt("type");
            // A record stored with enabled false reads as absent, the same as no record or
            // unparseable JSON.
            return r.enabled ? r : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void add(ConfigRecord r) {
        try {
            JSONObject o = new JSONObject().put("name", r.name).put("url", r.url).put("content", r.content)
                    .put("enabled", r.enabled).put("priority", r.priority).put("sequence", r.sequence).put("type", r.type);
            // apply writes to disk later, but a getRecord in this process already sees the new
            // value.
            prefs.edit().putString("record", o.toString()).apply();
        } catch (Exception ignored) {
            // a record of plain values always converts
        }
    }
}
