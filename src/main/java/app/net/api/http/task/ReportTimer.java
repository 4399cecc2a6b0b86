/*
 * Posts a repeating tick on the main looper. Each tick flushes the pending upload queue and
 * reposts itself 30 000 ms later, until stop removes it.
 */
package app.net.api.http.task;

import android.os.Handler;
import android.os.Looper;

import app.cache.sync.PendingUploadQueue;

/** Uploads the waiting reports every half minute while it runs. */
public class ReportTimer {

    private static final ReportTimer INSTANCE = new ReportTimer();
    private static final long PERIOD_MS = 30_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            PendingUploadQueue.getInstance().flush();
            handler.postDelayed(this, PERIOD_MS);
        }
    };
    private boolean running;

    public static ReportTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        // The flag stops a second start from posting a second chain of ticks. The first flush
        // comes one period after start, not at once.
        if (!running) {
            running = true;
            handler.postDelayed(tick, PERIOD_MS);
        }
    }

    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
