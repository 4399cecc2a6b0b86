package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;

/** The SDK's account-side store: remote flags, channel, config time, the device's unique id. */
public final class AccountManager {

    private static AccountManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("unionsdk_account", Context.MODE_PRIVATE);
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    /** Whether a remote flag (set from the remote config) is on. */
    public boolean isSupported(String key) {
        return prefs.getBoolean("flag_" + key, false);
    }

    public void setFlag(String key, boolean flag) {
        prefs.edit().putBoolean("flag_" + key, flag).apply();
    }

    public void setVivoFlag(String key, boolean flag) {
        setFlag(key, flag);
    }

    public long getConfigUpdateTime() {
        return prefs.getLong("config_time", 0L);
    }

    public void setConfigUpdateTime(long time) {
        prefs.edit().putLong("config_time", time).apply();
    }

    public String getChannel() {
        return prefs.getString("channel", null);
    }

    public void setChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    public int getChannelStatus() {
        return prefs.getInt("channel_status", 0);
    }

    public void setChannelStatus(int status) {
        prefs.edit().putInt("channel_status", status).apply();
    }

    /** Whether an account is logged in for the package; def when none is known. */
    public boolean hasLocalAccount(String pkg, boolean def) {
        return PluginRegistry.getInstance().getInfoByPackage(pkg) != null || def;
    }

    /** The token of the account logged in for this app, or null. */
    public String getAccessToken() {
        PluginDetail detail = PluginRegistry.getInstance().getInfoByPackage(context.getPackageName());
        return detail == null ? null : detail.getToken();
    }

    public String getStoredUniqueId() {
        return prefs.getString("unique_id", null);
    }

    public void saveUniqueId(String id) {
        prefs.edit().putString("unique_id", id).apply();
    }
}
