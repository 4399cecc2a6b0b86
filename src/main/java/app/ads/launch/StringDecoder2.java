/*
 * A static log gate over LogManager: setup reads the app's debuggable flag, start hands that
 * switch to LogManager, and log writes a message only when it is non-null and either logging is
 * enabled or its tag is among AndroidLogPrinter's allowed tags. Each written line raises a running
 * count, which every registered listener receives.
 */
package app.ads.launch;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.manager.core.AppContextHolder;
import app.base.impl.transport.log.AndroidLogPrinter;
import app.base.impl.transport.log.LogManager;
import app.listener.IndexListener;

/**
 * The log service's engine (the name that the service calls it by) over LogManager: a switch that
 * follows the app's debuggable flag, the allowed tags, and the listeners told the count of lines written.
 */
final class StringDecoder2 {
    private static final String TAG = "LogApi";
    private static final List<IndexListener> listeners = new CopyOnWriteArrayList<>();
    private static int count;
    static boolean enabled;

    private StringDecoder2() {
    }

    static void setup() {
        Application app = AppContextHolder.getInstance().getApplication();
        // With no application yet, logging stays off.
        enabled = app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    static void start() {
        LogManager.getInstance().setDebug(enabled);
    }

    static void logMessage(int level, String message) {
        log(null, level, TAG, message);
    }

    static void log(Object owner, int level, String tag, String message) {
        if (!checkShouldLog(false, tag, message)) {
            return;
        }
        LogManager.getInstance().log(level, tag, message, null);
        // Filtered lines do not count; for example, after two written lines the third tells each
        // listener 3.
        int index = ++count;
        for (IndexListener listener : listeners) {
            listener.onIndexChanged(index);
        }
    }

    static boolean checkShouldLog(boolean force, String tag, String message) {
        return message != null && (force || enabled || checkTagAllowed(tag));
    }

    static int compareStrings(String message, String query) {
        if (message == null || query == null) {
            // Null sorts first: (null, null) gives 0, (null, "a") gives -1, and ("a", null) gives
            // 1.
            return message == query ? 0 : message == null ? -1 : 1;
        }
        return message.compareTo(query);
    }

    static boolean checkTagAllowed(String tag) {
        return tag != null && AndroidLogPrinter.allowedTags.containsKey(tag);
    }

    static void addListener(IndexListener listener) {
        // Duplicates are skipped, so a listener added twice is still told only once per line.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
