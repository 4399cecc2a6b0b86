package com.vivo.advv;

/** String helpers of the template engine. */
public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
