package app.net.api.http.task;

import java.util.Timer;
import java.util.TimerTask;

import app.cache.sync.PendingUploadQueue;

/** Uploads the waiting reports every half minute while it runs. */
public class ReportTimer {

    private static final ReportTimer INSTANCE = new ReportTimer();
    private static final long PERIOD_MS = 30_000;

    private Timer timer;

    public static ReportTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer("ReportTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                PendingUploadQueue.getInstance().flush();
            }
        }, PERIOD_MS, PERIOD_MS);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
