/*
 * Funnels every logging call into LogManager, with each method name mapped to an Android log
 * priority. Debug, verbose, info, warn and error variants differ only in that priority and in
 * whether a Throwable is passed along.
 */
package app.base.impl.transport.log;

import android.util.Log;

/**
 * The one logger facade behind every Logger name in the tree: each call goes to
 * {@link LogManager#log(int, String, String, Throwable)} at the level its name implies.
 */
public class Logger {

    /**
     * The constructor is protected, so subclasses can inherit these static methods under their own
     * names.
     */
    protected Logger() {
    }

    /**
     * String.valueOf turns a null tag or message into the text "null" instead of failing.
     */
    private static void print(int priority, Object tag, Object msg, Throwable tr) {
        LogManager.getInstance().log(priority, String.valueOf(tag), String.valueOf(msg), tr);
    }

    /**
     * d, debug and logDebug all log at Log.DEBUG.
     */
    public static void d(Object tag, Object msg) { print(Log.DEBUG, tag, msg, null); }

    public static void d(Object tag, Object msg, Throwable tr) { print(Log.DEBUG, tag, msg, tr); }

    public static void debug(Object tag, Object msg) { print(Log.DEBUG, tag, msg, null); }

    public static void logDebug(Object tag, Object msg) { print(Log.DEBUG, tag, msg, null); }

    public static void v(Object tag, Object msg) { print(Log.VERBOSE, tag, msg, null); }

    /**
     * i, info, log, logInfo, logLine, logPair, logMessage and logEvent all log at Log.INFO and
     * carry no Throwable.
     */
    public static void i(Object tag, Object msg) { print(Log.INFO, tag, msg, null); }

    public static void info(Object tag, Object msg) { print(Log.INFO, tag, msg, null); }

    public static void log(Object tag, Object msg) { print(Log.INFO, tag, msg, null); }

    public static void logInfo(Object tag, Object msg) { print(Log.INFO, tag, msg, null); }

    public static void logLine(Object tag, Object msg) { print(Log.INFO, tag, msg, null); }

    public static void logPair(Object tag, Object msg) { print(Log.INFO, tag, msg, null); }

    public static void logMessage(Object tag, Object msg) { print(Log.INFO, tag, msg, null); }

    public static void logEvent(Object tag, Object msg) { print(Log.INFO, tag, msg, null); }

    /**
     * w, warn and logWarning log at Log.WARN.
     */
    public static void w(Object tag, Object msg) { print(Log.WARN, tag, msg, null); }

    public static void w(Object tag, Object msg, Throwable tr) { print(Log.WARN, tag, msg, tr); }

    public static void warn(Object tag, Object msg) { print(Log.WARN, tag, msg, null); }

    public static void logWarning(Object tag, Object msg) { print(Log.WARN, tag, msg, null); }

    /**
     * The e, error, logError, logErrorWithCause and logException variants all log at Log.ERROR;
     * only the three-argument ones pass a Throwable on.
     */
    public static void e(Object tag, Object msg) { print(Log.ERROR, tag, msg, null); }

    public static void error(Object tag, Object msg) { print(Log.ERROR, tag, msg, null); }

    public static void e(Object tag, Object msg, Throwable tr) { print(Log.ERROR, tag, msg, tr); }

    public static void error(Object tag, Object msg, Throwable tr) { print(Log.ERROR, tag, msg, tr); }

    public static void logError(Object tag, Object msg) { print(Log.ERROR, tag, msg, null); }

    public static void logErrorWithCause(Object tag, Object msg, Throwable tr) { print(Log.ERROR, tag, msg, tr); }

    public static void logException(Object tag, Object msg, Throwable tr) { print(Log.ERROR, tag, msg, tr); }
}
