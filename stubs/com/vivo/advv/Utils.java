// Stand-in for the template engine (a repackaged VirtualView, not served): its unit and expression helpers.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {
    /** A template attribute value written as an expression, ${...}, is bound to data instead of being a literal. */
    public static boolean isEL(String value) {
        return value != null && value.length() > 3 && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
