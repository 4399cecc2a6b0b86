/*
 * Each call looks up the named file again through the context that AppContextHolder holds, and
 * reads or writes one boolean or int in it.
 */
package app.ui.view.callback.report;

import android.content.Context;
import android.content.SharedPreferences;

import ad.manager.core.AppContextHolder;

/**
 * Values kept in the app's preferences, one file per name space.
 */
public class AdLoaderF {

    /**
     * The same space name always opens the same private file.
     */
    private static SharedPreferences prefs(String space) {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(space, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String space, String key, boolean defaultValue) {
        return prefs(space).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String space, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a get straight
        // after sees the new value.
        prefs(space).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String space, String key, int defaultValue) {
        return prefs(space).getInt(key, defaultValue);
    }

    public static void putInt(String space, String key, int value) {
        prefs(space).edit().putInt(key, value).apply();
    }
}
