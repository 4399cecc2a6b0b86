package com.vivo.mobilead.util.thread;

import app.base.impl.transport.log.Logger;

/** A Runnable whose failure is logged instead of killing the thread it runs on. */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            Logger.e("SafeRunnable", "task failed", t);
        }
    }

    public abstract void safelyRun();
}
