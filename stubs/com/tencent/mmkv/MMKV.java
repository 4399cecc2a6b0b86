// Stand-in (stubs/): the MMKV key-value store, whose native library does not load here; stores in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** A store per id, kept in the app's SharedPreferences of the name {@code mmkv_<id>}. */
public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;
    private static String rootDir;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        rootDir = appContext.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    /**
     * The mode is ignored and nothing is written under the root dir; MMKV itself keeps each id in
     * memory-mapped files there and supports MULTI_PROCESS_MODE.
     */
    public static MMKV mmkvWithID(String id, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("DefaultMMKV", SINGLE_PROCESS_MODE);
    }

    public boolean getBoolean(String key, boolean def) { return get(key, def, Boolean.class); }

    public int getInt(String key, int def) { return get(key, def, Integer.class); }

    public long getLong(String key, long def) { return get(key, def, Long.class); }

    public float getFloat(String key, float def) { return get(key, def, Float.class); }

    public String getString(String key, String def) { return get(key, def, String.class); }

    /** A value kept under another type reads as the default, as the store keeps untyped bytes. */
    private <T> T get(String key, T def, Class<T> type) {
        Object value = prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : def;
    }

    public MMKV putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).commit(); return this; }

    public MMKV putInt(String key, int value) { prefs.edit().putInt(key, value).commit(); return this; }

    public MMKV putLong(String key, long value) { prefs.edit().putLong(key, value).commit(); return this; }

    public MMKV putFloat(String key, float value) { prefs.edit().putFloat(key, value).commit(); return this; }

    public MMKV putString(String key, String value) { prefs.edit().putString(key, value).commit(); return this; }

    public boolean contains(String key) { return prefs.contains(key); }

    public MMKV remove(String key) { prefs.edit().remove(key).commit(); return this; }

    public void clearAll() { prefs.edit().clear().commit(); }

    /** Copies every entry of the given preferences into this store; answers how many were copied. */
    public int importFromSharedPreferences(SharedPreferences from) {
        SharedPreferences.Editor editor = prefs.edit();
        Map<String, ?> all = from.getAll();
        // Values of other types, such as string sets, are skipped here yet still counted in the
        // answer.
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else if (v instanceof String) editor.putString(e.getKey(), (String) v);
        }
        editor.commit();
        return all.size();
    }
}
