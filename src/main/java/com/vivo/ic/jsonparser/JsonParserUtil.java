package com.vivo.ic.jsonparser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe readers of a JSONObject: a missing key or a null object gives the default.
 */
public class JsonParserUtil {

    public static String getString(String name, JSONObject json) {
        if (json == null || name == null || json.isNull(name)) {
            return "";
        }
        return json.optString(name, "");
    }

    public static int getInt(String name, JSONObject json) {
        return getInt(name, json, 0);
    }

    public static int getInt(String name, JSONObject json, int defValue) {
        return json == null || name == null ? defValue : json.optInt(name, defValue);
    }

    public static long getLong(String name, JSONObject json) {
        return getLong(name, json, 0L);
    }

    public static long getLong(String name, JSONObject json, long defValue) {
        return json == null || name == null ? defValue : json.optLong(name, defValue);
    }

    public static float getFloat(String name, JSONObject json, float defValue) {
        return json == null || name == null ? defValue : (float) json.optDouble(name, defValue);
    }

    public static boolean getBoolean(String name, JSONObject json) {
        return json != null && name != null && json.optBoolean(name, false);
    }

    public static JSONObject getObject(String name, JSONObject json) {
        return json == null || name == null ? null : json.optJSONObject(name);
    }

    public static JSONArray getJSONArray(String name, JSONObject json) {
        return json == null || name == null ? null : json.optJSONArray(name);
    }

    public static List<String> getStringArray(String name, JSONObject json) {
        List<String> list = new ArrayList<>();
        JSONArray array = getJSONArray(name, json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
