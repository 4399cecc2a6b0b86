package com.vivo.mobilead.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseArray;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.ThirdBaseAdWrap;

/** Small helpers of the ad wraps and templates. */
public class Utils {

    /** The orientation of the ads to request: 1 portrait, 2 landscape (the app's current orientation). */
    public static int getRequestOrientation() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            return 1;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    /** True when the text holds a CJK character. */
    public static boolean checkCnString(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    /** This process's name. */
    public static String getProcessName(Activity activity) {
        return Application.getProcessName();
    }

    /** True for a template value that is an expression (${...}) to be bound to data, not a literal. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    /** Destroys the race's wraps but the winner's (all when winner is null). */
    public static void destroyNewUnusedWraps(Integer winner, SparseArray<? extends BaseAdWrap> wraps) {
        if (wraps == null) {
            return;
        }
        for (int i = 0; i < wraps.size(); i++) {
            BaseAdWrap wrap = wraps.valueAt(i);
            if (wrap != null && (winner == null || wraps.keyAt(i) != winner)) {
                wrap.destroy();
            }
        }
    }

    /** The same for the sources of the newer formats (ThirdBaseAdWrap). */
    public static void destroyUnusedWraps(Integer winner, SparseArray<? extends ThirdBaseAdWrap> wraps) {
        for (int i = 0; wraps != null && i < wraps.size(); i++) {
            ThirdBaseAdWrap wrap = wraps.valueAt(i);
            if (wrap != null && (winner == null || wraps.keyAt(i) != winner)) {
                wrap.destroy();
            }
        }
    }
}
