/*
 * Gives the SDK one lazily created main-looper Handler and one cached worker pool whose threads
 * are named by a shared counter. UI posting runs a task inline when the caller is already on the
 * main thread. Delayed tasks can be cancelled with removeFromUiThread using the same Runnable
 * instance.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's main-thread handler and worker pool. */
public final class ThreadUtils {

    private static final AtomicInteger COUNT = new AtomicInteger();

    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Threads are named "unionsdk-1", "unionsdk-2" and so on, counted across every thread
            // the factory makes.
            return new Thread(r, "unionsdk-" + COUNT.incrementAndGet());
        }
    };

    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);
    private static Handler uiHandler;

    private ThreadUtils() {
    }

    /**
     * Synchronized so that concurrent first calls create only one Handler.
     */
    private static synchronized Handler ui() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs immediately and synchronously, before this method
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            ui().post(task);
        }
    }

    public static void runOnUiThread(long delayMillis, Runnable task) {
        // Always posts, even from the main thread, so the delay is honoured.
        ui().postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(Runnable task) {
        ui().removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        WORKER.execute(task);
    }
}
