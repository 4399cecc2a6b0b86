package app.config.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import ad.manager.core.AppContextHolder;
import ad.report.ConfigReader2;

/**
 * The channel's switches and texts, read from the shipped settings (src/main/assets/channel_config.xml):
 * remote_title, age_tips_flag, age_tips_url_&lt;flag&gt;, screen_orientation, required_permissions
 * (comma-separated), pay_limit_enabled, timer_activity, banner_type; any other key through getString.
 */
public final class RemoteConfig {

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public static RemoteConfig headline() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        ConfigReader2.start(activity);
    }

    public String getString(String key) {
        return ConfigReader2.readConfig(null, key);
    }

    private int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The activity in front. */
    public Activity getActivity() {
        return AppContextHolder.getInstance().getActivity();
    }

    /** The child-mode title; empty when the agreement has no child-mode part. */
    public String getTitle() {
        return getString("remote_title");
    }

    /** Which age badge the agreement shows (1, 2, 3; 0 for none). */
    public int getFlag() {
        return getInt("age_tips_flag", 0);
    }

    public String getClickUrl(Context context, int flag) {
        return getString("age_tips_url_" + flag);
    }

    public void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public int getOrientation() {
        return getInt("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public String[] getRequiredItems() {
        String items = getString("required_permissions");
        return TextUtils.isEmpty(items) ? new String[0] : items.split(",");
    }

    public boolean isEnabled() {
        return Boolean.parseBoolean(getString("pay_limit_enabled").trim());
    }

    /** The class name (as Activity.getLocalClassName gives it) of the activity whose time is counted. */
    public String flagI() {
        return getString("timer_activity");
    }

    public int getBannerType() {
        return getInt("banner_type", 0);
    }
}
