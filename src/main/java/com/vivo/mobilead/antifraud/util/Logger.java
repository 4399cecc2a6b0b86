/*
 * Gates Android logging behind a static enabled flag and a minimum level, and prefixes every
 * message with the calling thread's id. Each level method (d, w, e, i, v) checks both switches
 * before formatting, so suppressed messages cost no formatting work, while errorAlways checks only
 * the level. String array arguments are joined into one string before String.format runs. Both
 * setters are private and nothing shown calls them, so in the shown code the flag stays false.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 日志
 */

public final class Logger {

    // 是否启用
    private static boolean enabled = false;
    // 标签
    public static String defaultTag = StringUtils.fromInvertedHex(StringDecoder.decode(new byte[]{}, 221));
    // 日志等级
    private static int logLevel = Log.WARN;

    /**
     * 设置是否启用
     */
    private static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * 设置日志等级
     */
    private static void setLogLevel(int logLevel) {
        Logger.logLevel = logLevel;
    }

    /**
     * 格式化消息
     */
    private static String formatMessage(String format, Object... args) {
        // formatting a string containing String array elements to String
        for (int i = 0; i < args.length; i++) {
            // A String[] argument would otherwise format as an array identity, so it is replaced
            // in place by its joined text, which also changes the caller's varargs array.
            if (args[i] instanceof String[]) {
                args[i] = joinStrings((String[]) args[i]);
            }
        }
        // A format string that does not match its arguments makes String.format throw, and nothing
        // here catches it.
        String msg = String.format(format, args);

        return new StringBuilder(StringDecoder.decode(new byte[]{}, 10)).append(Thread.currentThread().getId()).append(StringDecoder.decode(new byte[]{}, 47)).append(msg).toString();
    }

    /**
     * join字符串
     */
    private static String joinStrings(String[] strings) {
        // An empty array yields its own fixed decoded value instead of an empty join.
        if (strings.length == 0) {
            return StringDecoder2.decode(new byte[]{}, 2);
        }
        StringBuilder buffer = new StringBuilder(StringDecoder2.decode(new byte[]{}, 146));
        // The last element is appended after the loop so the separator only goes between elements;
        // {"a","b","c"} gives a, sep, b, sep, c between the opening and closing pieces.
        int last = strings.length - 1;
        for (int i = 0; i < last; i++) {
            buffer.append(strings[i]).append(StringDecoder2.decode(new byte[]{}, 41));
        }
        buffer.append(strings[last]);
        buffer.append(StringDecoder2.decode(new byte[]{}, 65));

        return buffer.toString();
    }

    /**
     * Send a debug log message
     */
    public static void d(String tag, String format, Object... args) {
        // Android level constants rise from VERBOSE (2) to ERROR (6), and a message is logged when
        // its level is at or above logLevel, so the default WARN (5) drops d, i and v.
        if (enabled && logLevel <= Log.DEBUG) {
            android.util.Log.d(tag, formatMessage(format, args));
        }
    }

    /**
     * Send a warning log message
     */
    public static void w(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.WARN) {
            android.util.Log.w(tag, formatMessage(format, args));
        }
    }

    /**
     * Send an error log message
     */
    public static void e(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.ERROR) {
            android.util.Log.e(tag, formatMessage(format, args));
        }
    }

    /**
     * Send an info log message
     */
    public static void i(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.INFO) {
            android.util.Log.i(tag, formatMessage(format, args));
        }
    }

    /**
     * Send a VERBOSE log message
     */
    private static void v(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.VERBOSE) {
            android.util.Log.v(tag, formatMessage(format, args));
        }
    }

    /**
     * 强制执行一个error log
     */
    private static void errorAlways(String tag, String format, Object... args) {
        // The enabled flag is ignored here, so this logs errors even while logging is switched
        // off.
        if (logLevel <= Log.ERROR) {
            android.util.Log.e(tag, formatMessage(format, args));
        }
    }

    /**
     * Prints the stack trace.
     */
    public static void printException(Throwable throwable) {
        // Stack traces go to standard error through printStackTrace, not through the tagged Log
        // calls.
        if (enabled) {
            throwable.printStackTrace();
        }
    }

}
