/*
 * Runs work on one shared background looper thread started when the class loads, with plain,
 * delayed, keyed and cancelable posts.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import codec.text.bytes.util.support.StringDecoder;

public class BackgroundRunner {

    private static HandlerThread backgroundThread;
    private static Handler backgroundHandler;

    static {
        backgroundThread = new PriorityHandlerThread(StringDecoder.decode(new byte[]{}, 123));
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Removes every pending message whose what equals replaceKey before sending, so posting key 7
     * twice before the first runs leaves only the second.
     */
    public static void postReplacing(int replaceKey, Runnable runnable) {
        backgroundHandler.removeMessages(replaceKey);
        Message message = Message.obtain(backgroundHandler, runnable);
        message.what = replaceKey;
        message.sendToTarget();
    }

    public static void post(Runnable runnable) {
        postDelayedWithPriority(runnable, 0, 5);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable runnable, long delay, int priority) {
        // Changes the Java priority of the whole shared thread for everything it runs, not just
        // for this runnable.
        backgroundThread.setPriority(priority);

        // When there is no delay and the caller is already on this thread, the runnable runs
        // inline before this method returns.
        if (delay <= 0 && backgroundThread.getThreadId() == Process.myTid()) {
            runnable.run();
        } else {
            backgroundHandler.postDelayed(runnable, delay);
        }
    }

    public static void cancel(Runnable runnable) {
        backgroundHandler.removeCallbacks(runnable);
    }

    public interface Callback {
        void onResult(Object result);
    }
}
