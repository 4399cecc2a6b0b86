package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** Runs the SDK's background work: now on the common pool, or later (and cancellably) on one worker thread. */
public class WorkerThread {
    private static Handler sDelayHandler;

    private static synchronized Handler delayHandler() {
        if (sDelayHandler == null) {
            HandlerThread thread = new HandlerThread("ad-worker");
            thread.start();
            sDelayHandler = new Handler(thread.getLooper());
        }
        return sDelayHandler;
    }

    public static void runOnWorkerThread(Runnable task) {
        ThreadUtils.commonExecute(task);
    }

    public static void runOnWorkerThread(Runnable task, long delayMillis) {
        delayHandler().postDelayed(task, delayMillis);
    }

    /** Cancels a task given to runOnWorkerThread(task, delay) that has not run yet. */
    public static void removeCallbacks(Runnable task) {
        delayHandler().removeCallbacks(task);
    }

    public static void runExecute(Runnable task) {
        ThreadUtils.commonExecute(task);
    }

    public static void runOnUiThread(Runnable task) {
        ThreadUtils.uiExecute(task);
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> task) {
        return ThreadUtils.submitOnExecutor(task);
    }
}
