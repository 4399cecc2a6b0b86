/*
 * Keeps a singleton that lazily creates one looper thread per name, plus a shared pool for plain
 * tasks. Posting by name goes through getHandler, which starts the thread and its IdleQuitHandler
 * on first use. quitHandler removes the entry and stops the looper, and a later post with the same
 * name starts a fresh thread. Both methods synchronize on the singleton, so creation and removal
 * of one name do not interleave.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.base.impl.transport.log.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class HandlerThreadManager {

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static final String TAG = StringDecoder.decode(new byte[]{}, 25);

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Each pool thread is a PriorityThread whose name is a fixed prefix plus a counter
            // that starts at 1 and grows with each new thread.
            return new PriorityThread(runnable, StringDecoder.decode(new byte[]{}, 242) + threadCount.getAndIncrement());
        }
    };

    /**
     * Maps each thread name to its live handler; entries leave only through quitHandler.
     */
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<>();
    private final ExecutorService executor;

    private static HandlerThreadManager instance;

    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_HIGH = 2;

    private HandlerThreadManager() {
        // A SynchronousQueue holds nothing, and the maximum is unbounded, so each execute either
        // hands the task to an idle thread or starts a new one, and no task waits in a queue.
        SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            workQueue,
            THREAD_FACTORY
        );
        // Lets even the four core threads end after 10 idle seconds, so an unused pool holds no
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    public static synchronized HandlerThreadManager getInstance() {
        if (instance == null) {
            instance = new HandlerThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private synchronized Handler getHandler(String threadName) {
        IdleQuitHandler handler = handlers.get(threadName);
        if (handler == null) {
            String msg = StringDecoder2.decode(new byte[]{}, 85) + threadName;
            Logger.d(StringDecoder.decode(new byte[]{}, 13), msg);

            HandlerThread handlerThread = new PriorityHandlerThread(threadName);
            handlerThread.start();
            handler = new IdleQuitHandler(threadName, handlerThread.getLooper());
            handlers.put(threadName, handler);
        }
        return handler;
    }

    /**
     * IdleQuitHandler calls this from its own looper thread when idle; Looper.quit discards any
     * messages still queued.
     */
    public synchronized void quitHandler(String threadName) {
        String msg = StringDecoder.decode(new byte[]{}, 192) + threadName;
        Logger.d(StringDecoder2.decode(new byte[]{}, 69), msg);

        Handler handler = handlers.remove(threadName);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public void post(Runnable runnable, String threadName) {
        getHandler(threadName).post(runnable);
    }

    public void postDelayed(Runnable runnable, String threadName, long delayMs) {
        getHandler(threadName).postDelayed(runnable, delayMs);
    }

    public void postReplacing(Runnable runnable, String threadName, int messageId) {
        Handler handler = getHandler(threadName);
        // Drops every pending message on that thread with this what before sending, so only the
        // latest runnable for messageId stays queued.
        handler.removeMessages(messageId);
        Message message = Message.obtain(handler, runnable);
        message.what = messageId;
        message.sendToTarget();
    }

    public void postReplacingDelayed(Runnable runnable, String threadName, int messageId, long delayMs) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(messageId);
        Message message = Message.obtain(handler, runnable);
        message.what = messageId;
        // Uses the same replacement as postReplacing, but the kept message runs only after
        // delayMs.
        handler.sendMessageDelayed(message, delayMs);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
