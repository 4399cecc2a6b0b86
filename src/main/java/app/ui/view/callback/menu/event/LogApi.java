package app.ui.view.callback.menu.event;

import app.listener.IndexListener;

/** The log service that other modules call: write lines, filter them by switch and tag, listen to their count. */
public interface LogApi {
    void logSimple(int level, String message);

    void logWithTag(int level, String tag, String message);

    boolean isEnabled();

    boolean shouldLog(boolean force, String tag, String message);

    int compare(String message, String query);

    void init();

    boolean checkTag(String tag);

    void logEntry(IndexListener listener, int level, String tag, String message);
}
