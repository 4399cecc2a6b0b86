package app.login.tip;

import java.util.concurrent.ScheduledFuture;

import ad.report.HandlerUtils;

/**
 * Run again and again by a scheduler: once it is ready, it stops its schedule and tells its listener,
 * once, on the main thread.
 */
public class PollingTask implements Runnable {

    public interface Listener {
        void onTrigger();
    }

    private volatile boolean ready;
    private volatile ScheduledFuture<?> future;
    private volatile Listener listener;
    private boolean triggered;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void run() {
        final Listener l = listener;
        if (!ready || l == null || triggered) {
            return;
        }
        triggered = true;
        if (future != null) {
            future.cancel(false);
        }
        HandlerUtils.post3(new Runnable() {
            @Override
            public void run() {
                l.onTrigger();
            }
        });
    }
}
