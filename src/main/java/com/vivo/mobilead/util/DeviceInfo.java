/*
 * Reads screen size and density, orientation, window mode, view positions, brightness, battery,
 * clock and this app's package details. The getters without a context parameter take the
 * application context from AppContextHolder and answer zeros or "" when it is null; the others use
 * the context or view they are given.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import ad.manager.core.AppContextHolder;

/** Facts about the device, its screen and this app. */
public class DeviceInfo {

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    private static DisplayMetrics metrics() {
        Context c = context();
        // Without a context an empty DisplayMetrics is used, whose fields are zero, so width,
        // height, density and dpi all read 0.
        return c == null ? new DisplayMetrics() : c.getResources().getDisplayMetrics();
    }

    public static int getDeviceWidth() { return metrics().widthPixels; }
    public static int getDeviceHeight() { return metrics().heightPixels; }
    public static float getDeviceDensity() { return metrics().density; }
    public static int getPPI() { return metrics().densityDpi; }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The shorter side of the screen: its width when held upright. */
    public static int getPortraitScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taking the smaller side makes the result independent of rotation: 2400x1080 in landscape
        // gives 1080, as does 1080x2400 upright.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** True when the activity runs in a free-form (desktop-like) window. */
    public static boolean isWindowModeFreeForm(Activity activity) {
        // Matches the word freeform in the configuration's text form; false for a null activity.
        return activity != null && activity.getResources().getConfiguration().toString().contains("freeform");
    }

    public static int[] getLeftTop(View view) {
        int[] location = new int[2];
        // Fills x then y of the view's top-left corner in screen pixels.
        view.getLocationOnScreen(location);
        return location;
    }

    /** How far the right and bottom edges lie from the left and top ones (the view's size). */
    public static int[] getRightBottom(View view) {
        // Gives width and height, not screen coordinates: a 300x100 view answers {300, 100}
        // wherever it sits.
        return new int[]{view.getWidth(), view.getHeight()};
    }

    /** 0-255, -1 when unknown. */
    public static int getScreenBrightness(Context context) {
        try {
            // Reads the system setting; when it is absent or cannot be read the exception maps to
            // -1.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Battery level in percent, "" when unknown. */
    public static String getBattery(Context context) {
        try {
            // Registering a null receiver for the sticky battery broadcast returns its last intent
            // without keeping any registration.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Percent by integer division, e.g. level 45 on scale 50 gives "90"; a missing level
            // or a non-positive scale gives "".
            return level < 0 || scale <= 0 ? "" : String.valueOf(level * 100 / scale);
        } catch (Exception e) {
            return "";
        }
    }

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static long getElapsedRealtime() {
        // Same clock as elapsedRealtime: milliseconds since boot, counting deep sleep.
        return SystemClock.elapsedRealtime();
    }

    public static String getPkgName() {
        Context c = context();
        return c == null ? "" : c.getPackageName();
    }

    /** This app's package facts. */
    public static class PackageUtil {
        private static PackageInfo info() {
            Context c = context();
            try {
                // A missing context or a failed lookup yields null, which each getter below turns
                // into 0 or "".
                return c == null ? null : c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }

        public static long getFirstInstallTime() {
            PackageInfo info = info();
            return info == null ? 0 : info.firstInstallTime;
        }

        public static long getLastUpdateTime() {
            PackageInfo info = info();
            return info == null ? 0 : info.lastUpdateTime;
        }

        public static int getVerCode() {
            PackageInfo info = info();
            return info == null ? 0 : info.versionCode;
        }

        public static String getVerName() {
            PackageInfo info = info();
            return info == null || info.versionName == null ? "" : info.versionName;
        }
    }
}
