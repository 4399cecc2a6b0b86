/*
 * Thin wrappers over android.util.Log that put one decoded prefix before every tag and return
 * Log's result unchanged.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import codec.text.bytes.util.support.StringDecoder;

public final class Logger {
    private static String prefixTag(String tag) {
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{},144));
        sb.append(tag);
        return sb.toString();
    }

    public static int logError(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int logInfo(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }

    /**
     * Same as logError, but also passes the throwable so its stack trace is logged.
     */
    public static int logErrorWithCause(String tag, String msg, Throwable tr) {
        return Log.e(prefixTag(tag), msg, tr);
    }
}
