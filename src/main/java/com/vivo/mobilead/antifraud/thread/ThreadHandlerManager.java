/*
 * Runs one started HandlerThread for each of levels 1, 2, 4, 6 and 7, and uses the main thread as
 * level 3. Callers post Runnables to a level's Handler. getInstance lazily builds the singleton,
 * and the constructor starts every thread. destroy clears queued work, quits every looper except
 * the main one, and drops the instance, so the next getInstance starts fresh threads. Thread ids
 * map to levels so code can ask which level it runs on.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder2;

public class ThreadHandlerManager {
    private static String prefix = "";
    
    private static int levelTwo = 2;
    private static int levelThree = 3;
    private static int levelOne = 1;
    private static int levelFour = 4;
    private static int levelSeven = 7;
    private static int levelSix = 6;
    /**
     * Level 3 is left out because the constructor maps it to the main looper, not to a new thread.
     */
    private static int[] levels = new int[]{levelOne, levelTwo, levelFour, levelSix, levelSeven};

    private static ThreadHandlerManager instance = null;

    private Map<Long, Integer> threadTypes = new HashMap<>();
    private SparseArray<Handler> handlers = new SparseArray<>();

    private ThreadHandlerManager() {
        for (Integer level: levels) {
            // Each thread is named with a decoded prefix followed by its level number, for example
            // prefix + "4".
            HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 70) + level);
            handlerThread.start();
            // getLooper waits until the started thread has prepared its looper, so start must come
            // before it.
            Handler handler = new Handler(handlerThread.getLooper());

            threadTypes.put(handlerThread.getLooper().getThread().getId(), level);
            handlers.put(level, handler);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        threadTypes.put(mainHandler.getLooper().getThread().getId(), levelThree);
        handlers.put(levelThree, mainHandler);
    }

    private int getTypeOfThread(long id) {
        Integer type = threadTypes.get(id);
        // Unboxing a null result throws NullPointerException for a thread id that is not in the
        // map.
        return type.intValue();
    }

    /**
     * 清除所有线程
     */
    public synchronized static void destroy() {
        if (instance != null) {
            //拿到主线程的Looper和id
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadTypes.entrySet()) {
                Long id = entry.getKey();
                //不清除主线程
                if (id != mainHandler.getLooper().getThread().getId()) {
                    int level = entry.getValue().intValue();
                    //获取其他线程的handler和Looper
                    Handler handler = instance.getHandler(level);
                    handler.removeCallbacksAndMessages(null);
                    //API 18及以上安全退出Looper
                    if (Build.VERSION.SDK_INT >= 18) {
                        // Pending callbacks were removed just above, and quitSafely then stops the
                        // looper after any messages that are already due.
                        handler.getLooper().quitSafely();
                    } else {
                        handler.getLooper().quit();
                    }
                }
            }
            //清空hashmap和sparsearray
            instance.threadTypes.clear();
            instance.handlers.clear();
            // Clearing the reference is what lets getInstance build a new set of threads after a
            // destroy.
            instance = null;
        }
    }

    //单例模式
    public static ThreadHandlerManager getInstance() {
        // The check runs under the class lock, which is also the lock of the static synchronized
        // destroy, so creation and teardown cannot interleave.
        synchronized (ThreadHandlerManager.class) {
            if (instance == null) {
                synchronized (ThreadHandlerManager.class) {
                    if (instance == null) {
                        instance = new ThreadHandlerManager();
                    }
                }
            }
            return instance;
        }
    }

    //获取当前id并且获取对应的threadTypes
    public final int getCurrentType() {
        Long id = Thread.currentThread().getId();
        // This lookup is only for threads created here or the main thread; any other thread gets
        // null, and the unboxing then throws.
        Integer type = threadTypes.get(id);
        return type.intValue();
    }

    public final Handler getHandler(int type) {
        // Returns null for a level with no Handler, for example 5, or for any level after destroy.
        return handlers.get(type);
    }

    public final void post(Runnable task, int level) {
        postTask(task, level, false, 0L, false);
    }

    public final void postDelayed(Runnable task, int level, long delayMilliseconds, boolean override) {
        postTask(task, level, false, delayMilliseconds, override);
    }

    /**
     * override就是防止消息重复
     */
    public final void postTask(Runnable task, int level, boolean atFront, long delayMilliseconds, boolean override) {
        Handler handler = getHandler(level);
        if (handler == null) {
            return;
        }
        if (override) {
            // This removes pending posts of the same Runnable instance from this handler. For
            // example, two postDelayed(r, 1, 500, true) calls within 500 ms leave a single queued
            // run.
            handler.removeCallbacks(task);
        }
        if (atFront) {
            // A front-of-queue post ignores delayMilliseconds.
            handler.postAtFrontOfQueue(task);
        } else {
            handler.postDelayed(task, delayMilliseconds);
        }
    }
}
