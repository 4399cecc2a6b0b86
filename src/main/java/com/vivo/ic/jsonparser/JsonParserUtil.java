/*
 * Static helpers that read one key from an org.json JSONObject and return a fixed default (null,
 * 0, false or an empty list) when the object or name is null or the key is absent.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Null-safe reads of a JSON object's values; a missing key or a null object gives the default. */
public class JsonParserUtil {

    public static String getString(String name, JSONObject json) {
        // isNull is true both for a missing key and for an explicit JSON null, so either gives
        // null rather than a string.
        if (json == null || name == null || json.isNull(name)) {
            return null;
        }
        return json.optString(name, null);
    }

    public static int getInt(String name, JSONObject json) {
        return getInt(name, json, 0);
    }

    public static int getInt(String name, JSONObject json, int defaultValue) {
        // optInt also converts numeric strings and truncates doubles, e.g. 3.9 gives 3; values it
        // cannot convert give the default.
        return json == null || name == null ? defaultValue : json.optInt(name, defaultValue);
    }

    public static long getLong(String name, JSONObject json) {
        return getLong(name, json, 0L);
    }

    public static long getLong(String name, JSONObject json, long defaultValue) {
        return json == null || name == null ? defaultValue : json.optLong(name, defaultValue);
    }

    public static float getFloat(String name, JSONObject json) {
        return getFloat(name, json, 0f);
    }

    public static float getFloat(String name, JSONObject json, float defaultValue) {
        // The value is read as a double and narrowed, so precision beyond a float's is lost.
        return json == null || name == null ? defaultValue : (float) json.optDouble(name, defaultValue);
    }

    public static boolean getBoolean(String name, JSONObject json) {
        // False for a null object or name and for a missing key.
        return json != null && name != null && json.optBoolean(name, false);
    }

    public static JSONObject getObject(String name, JSONObject json) {
        return json == null || name == null ? null : json.optJSONObject(name);
    }

    public static JSONArray getJSONArray(String name, JSONObject json) {
        return json == null || name == null ? null : json.optJSONArray(name);
    }

    /**
     * Never returns null: a missing or non-array value gives an empty list, and each element
     * becomes its string form, e.g. 5 becomes "5".
     */
    public static List<String> getStringArray(String name, JSONObject json) {
        List<String> result = new ArrayList<>();
        JSONArray array = getJSONArray(name, json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                result.add(array.optString(i));
            }
        }
        return result;
    }
}
