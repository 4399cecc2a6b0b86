/*
 * Runs Runnables on background thread pools through one shared instance reached by getInstance or
 * instance. executeDelayed wraps a runnable in a BaseTask that sleeps, logs its id, then runs it,
 * and submits that task to the cached pool; executeOnPool chooses among three executors built in
 * the constructor.
 */
package app.task;

import codec.text.bytes.util.support.StringDecoder2;
import app.base.impl.transport.log.Logger;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    public ExecutorService cachedThreadPool;
    public ExecutorService fixedThreadPool;
    public ExecutorService singleThreadPool;

    /**
     * Two threads serve the fixed pool, the cached pool creates and reuses threads on demand, and
     * the single executor runs tasks one at a time in submission order.
     */
    public BackgroundExecutor() {
        this.fixedThreadPool = null;
        this.cachedThreadPool = null;
        this.singleThreadPool = null;
        this.fixedThreadPool = Executors.newFixedThreadPool(2);
        this.cachedThreadPool = Executors.newCachedThreadPool();
        this.singleThreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * The field is set when the holder class is initialized, which happens on the first
     * getInstance or instance call.
     */
    public static final class InstanceHolder {
        public static final BackgroundExecutor appContext = new BackgroundExecutor();

        public static BackgroundExecutor getInstance() {
            return appContext;
        }
    }

    public static BackgroundExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    public static BackgroundExecutor instance() {
        return InstanceHolder.getInstance();
    }

    public void execute(final Runnable runnable) {
        executeDelayed(runnable, 0L);
    }

    public void executeDelayed(final Runnable runnable, final long delay) {
        // A null runnable is dropped without creating or submitting a task.
        if (runnable == null) {
            return;
        }
        BaseTask task = new BaseTask() {
            @Override
            public void doWork() {
                try {
                    // The delay is slept on the pool thread, not the caller's, so a delay of 500
                    // holds that worker about half a second before the runnable starts.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.log(StringDecoder2.decode(new byte[]{-98}, 234), StringDecoder2.decode(new byte[]{-90, -50, -68, -39, -72, -36, -15}, 210) + getId());
                runnable.run();
            }
        };
        // The task id is the current time in seconds
        task.setId(new Long(System.currentTimeMillis() / 1000).intValue());
        executeCached(task);
    }

    // 1 = single thread, 2 = cached pool, 3 = fixed pool; any other value is ignored
    public void executeOnPool(BaseTask task, int threadPool) {
        ExecutorService pool;
        if (threadPool == 1) {
            pool = this.singleThreadPool;
        } else if (threadPool == 2) {
            pool = this.cachedThreadPool;
        } else if (threadPool != 3) {
            return;
        } else {
            pool = this.fixedThreadPool;
        }
        pool.execute(task);
    }

    public void executeCached(BaseTask task) {
        executeOnPool(task, 2);
    }
}
