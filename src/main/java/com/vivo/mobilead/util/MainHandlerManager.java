package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the UI thread. */
public class MainHandlerManager {
    private static final MainHandlerManager INSTANCE = new MainHandlerManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MainHandlerManager getInstance() {
        return INSTANCE;
    }

    public Handler getMainThreadHandler() {
        return mainHandler;
    }

    /** Runs the task now when called on the UI thread, else posts it there. */
    public void runOnUIThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
