/*
 * Wraps the private preferences file unionsdk_store for string values. putAll writes a whole map
 * through one editor and applies it once, so the entries are stored together.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The SDK's key/value store of ids and remote settings (private preferences). */
public class DeviceIdStorage {

    private final SharedPreferences prefs;

    public DeviceIdStorage(Context context) {
        prefs = context.getSharedPreferences("unionsdk_store", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        // apply writes to disk in the background; readers in this process see the new values at
        // once.
        editor.apply();
    }
}
