package com.vivo.advv;

import android.content.res.Resources;

/** Unit and expression helpers of the template engine. */
public class Utils {
    /** A template attribute value written as an expression, ${...}, is bound to data instead of being a literal. */
    public static boolean isEL(String value) {
        return value != null && value.length() > 3 && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
