/*
 * Thread whose run switches itself to THREAD_PRIORITY_BACKGROUND before the target runs when the
 * shared flag is set; the constructors only forward to Thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder2;

public class PriorityThread extends Thread {

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 148);

    /**
     * Global and unsynchronized; each thread reads it when run starts, and PriorityHandlerThread
     * reads it at construction.
     */
    public static boolean priorityEnabled = false;

    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        if (priorityEnabled) {
            try {
                // Without a thread id, this applies to the calling thread, which here is this
                // thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                String msg = StringDecoder2.decode(new byte[]{}, 213) + e.getMessage();
                Logger.i(StringDecoder2.decode(new byte[]{}, 195), msg);
            }
        }
        super.run();
    }
}
