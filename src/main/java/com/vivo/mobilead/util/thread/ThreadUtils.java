/*
 * Sends work to fixed background pools, the main thread, one delayed-task thread or a cached pool
 * for callable results. Each holder class creates its executor or Handler the first time it is
 * referenced, because static initializers run on first access. Common and report work each go to
 * their own fixed pool. Preference work goes to a single thread, so those tasks run one at a time
 * in submission order.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ThreadUtils {
    private static final String COMMON_THREAD_NAME = null;
    private static final String REPORT_THREAD_NAME = null;
    private static final String SUBMIT_THREAD_NAME = null;
    private static final String DELAY_NAME = null;
    private static final String SHAREPRE_THREAD_NAME = null;

    private static final int COMMON_THREAD_COUNT = 4;
    private static final int REPORT_THREAD_COUNT = 2;
    private static final int THREAD_ALIVE_TIME = 15;//s

    /**
     * Runs the task in place when already off the main thread. It only moves work to the common
     * pool when the caller is on the main thread.
     */
    public static void commonNonUiExecute(Runnable task){
        if(Looper.myLooper() == Looper.getMainLooper()){
            CommonExecuteHolder.INSTANCE.execute(task);
        }else {
            task.run();
        }
    }

    public static void commonExecute(Runnable task){
        CommonExecuteHolder.INSTANCE.execute(task);
    }

    public static void sharePreExecute(Runnable task){
        SharePreExecuteHolder.INSTANCE.execute(task);
    }

    public static void reportExecute(Runnable task){
        ReportExecuteHolder.INSTANCE.execute(task);
    }

    /**
     * Mirror of commonNonUiExecute. A call from the main thread runs at once, and other threads
     * post the task to the main looper.
     */
    public static void uiExecute(Runnable task){
        if(Looper.myLooper() == Looper.getMainLooper()){
            task.run();
        }else {
            UiExecuteHolder.INSTANCE.post(task);
        }
    }

    /**
     * Always posts, even from the main thread, so the task runs after the delay and can still be
     * cancelled with uiRemove or cancelUiExecute.
     */
    public static void uiExecute(Runnable task,long time){
        UiExecuteHolder.INSTANCE.postDelayed(task,time);
    }

    public static void uiRemove(Runnable task){
        UiExecuteHolder.INSTANCE.removeCallbacks(task);
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> task){
        return SubmitExecuteHolder.INSTANCE.submit(task);
    }

    /**
     * Clears every pending callback and message on the delay thread before posting. Only the most
     * recent task waits, so a call made within the delay replaces the earlier task.
     */
    public static void executeTask(Runnable task,long time){
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
        HotDelayExecuteHolder.sInstance.postDelayed(task,time);
    }

    public static void cancelExecuteTask(){
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
    }

    public static void cancelUiExecute(Runnable task){
        UiExecuteHolder.INSTANCE.removeCallbacks(task);
    }

    public static class CommonExecuteHolder{
        /**
         * Core and maximum sizes are equal and the queue has no bound. At most four threads run,
         * and further tasks queue instead of being rejected.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(COMMON_THREAD_COUNT,COMMON_THREAD_COUNT,
                THREAD_ALIVE_TIME, TimeUnit.SECONDS,new LinkedBlockingDeque<Runnable>(),new AdThreadFactory(StringDecoder.decode(new byte[]{}, 23)));

        private CommonExecuteHolder() {}
    }

    public static class SharePreExecuteHolder{
        /**
         * One thread with a FIFO queue keeps these tasks in order and never overlapping.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(1,1,
                THREAD_ALIVE_TIME, TimeUnit.SECONDS,new LinkedBlockingDeque<Runnable>(),new AdThreadFactory(StringDecoder2.decode(new byte[]{}, 239)));

        private SharePreExecuteHolder() {}
    }

    public static class ReportExecuteHolder{
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(REPORT_THREAD_COUNT,REPORT_THREAD_COUNT,
                THREAD_ALIVE_TIME, TimeUnit.SECONDS,new LinkedBlockingDeque<Runnable>(),new AdThreadFactory(StringDecoder.decode(new byte[]{}, 113)));

        private ReportExecuteHolder() {}
    }

    public static class UiExecuteHolder{
        private static final Handler INSTANCE = new Handler(Looper.getMainLooper());

        private UiExecuteHolder() {}
    }

    public static class HotDelayExecuteHolder{

        private static final HandlerThread THREAD = new HandlerThread(StringDecoder2.decode(new byte[]{}, 142));
        private static Handler sInstance;
        static {
            THREAD.start();
            sInstance = new Handler(THREAD.getLooper());
        }

        private HotDelayExecuteHolder() {}
    }

    public static class SubmitExecuteHolder{
        /**
         * Creates threads as needed for submitOnExecutor, so callers get a Future without waiting
         * behind the fixed pools.
         */
        private static ExecutorService INSTANCE = Executors.newCachedThreadPool(new AdThreadFactory(StringDecoder.decode(new byte[]{}, 131)));

        private SubmitExecuteHolder() {}
    }
}
