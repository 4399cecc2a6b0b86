package com.vivo.mobilead.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /** Puts the value, ignoring a null object or key. */
    public static void put(JSONObject json, String key, String value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // only thrown for a null key, excluded above
        }
    }
}
