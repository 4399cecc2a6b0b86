/*
 * start() decides where run() executes: an async task goes to ThreadHandlerManager with its level,
 * front flag, delay and override flag, while a sync task runs inside start() on the caller's
 * thread and ignores those values.
 */
package com.vivo.mobilead.antifraud.thread;

/** A task that starts on one of ThreadHandlerManager's threads (async), or at once on the caller's thread. */
public abstract class PeriodicTask implements Runnable {

    private final boolean async;
    private final int level;
    private final boolean atFront;
    private final long delay;
    private final boolean override;

    /**
     * Queues at the back, with no delay and no override.
     */
    public PeriodicTask(boolean async, int level) {
        this(async, level, false, 0L, false);
    }

    public PeriodicTask(boolean async, int level, boolean atFront, long delay, boolean override) {
        this.async = async;
        this.level = level;
        this.atFront = atFront;
        this.delay = delay;
        this.override = override;
    }

    public final void start() {
        if (async) {
            ThreadHandlerManager.getInstance().postTask(this, level, atFront, delay, override);
        } else {
            run();
        }
    }

    @Override
    public abstract void run();
}
