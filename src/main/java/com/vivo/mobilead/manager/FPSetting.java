/*
 * Reads integer and string settings from the current strategy JSON held by StrategyManager,
 * falling back to defaults when a key is absent. It also keeps a generated id in the SDK's private
 * SharedPreferences and passes device ids through from IdUtil. Preferences exist only once
 * VivoAdHelper has a context; before that, reads see nothing and writes are dropped.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.id.union.IdUtil;

import java.util.UUID;

/** The ads SDK's settings (the values of the server's strategy), the generated device id and the device ids. */
public final class FPSetting {

    private static final FPSetting INSTANCE = new FPSetting();
    private static final String PREFS = "vivo_ad_fp_setting";

    public static FPSetting getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = VivoAdHelper.from().getContext();
        // Null before VivoAdHelper.init, and every caller here checks for it before reading or
        // writing.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public int getInt(String key, int defaultValue) {
        // Reads the strategy live on each call, so values change as soon as a new strategy is
        // saved.
        return StrategyManager.getInstance().getStrategy().getJson().optInt(key, defaultValue);
    }

    private String getString(String key) {
        return StrategyManager.getInstance().getStrategy().getJson().optString(key, "");
    }

    public String getReqCtl() {
        return getString("reqCtl");
    }

    public String getChannel() {
        return getString("channel");
    }

    public int getBannerRefreshSeconds() {
        return getInt("bannerRefreshSeconds", 0);
    }

    public int getIconShowInterval() {
        return getInt("iconShowInterval", 0);
    }

    public boolean getVideoOptFlag() {
        // Only the value 1 turns it on; a missing key or any other number gives false.
        return getInt("videoOptFlag", 0) == 1;
    }

    /** An id made once for this install, where the device gives none. */
    public synchronized String getGenerateIMEI() {
        // Synchronized so that two threads cannot each create and store a different id.
        SharedPreferences prefs = prefs();
        String id = prefs == null ? "" : prefs.getString("generateImei", "");
        // Without preferences, nothing can be stored, so a new id is made on every call. A made id
        // is 32 hex characters: a UUID with its dashes removed.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            putString("generateImei", id);
        }
        return id;
    }

    public String getOaid() {
        return IdUtil.from().getOaid();
    }

    public String getVaid() {
        return IdUtil.from().getVaid();
    }
}
