// Stand-in for the template engine (a repackaged VirtualView, not served): its string helper.
package com.vivo.advv;

public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
