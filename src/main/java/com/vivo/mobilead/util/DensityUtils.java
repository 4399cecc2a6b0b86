/*
 * Converts between dp and pixels with the display density of the given context, and reads the
 * orientation and screen height; a null context counts as density 1 in the conversions.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** dp and px conversions and screen facts. */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive sizes: 10 dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        // Rounds the same way, so 28 px at density 2.75 (about 10.18) gives 10 dp.
        return (int) (px / density(context) + 0.5f);
    }

    /** The scale from the server's dp sizes to pixels. */
    public static float getModules(Context context) {
        return density(context);
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public static int getOrientation(Context context) {
        return context == null ? Configuration.ORIENTATION_PORTRAIT : context.getResources().getConfiguration().orientation;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static float density(Context context) {
        return context == null ? 1f : metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
