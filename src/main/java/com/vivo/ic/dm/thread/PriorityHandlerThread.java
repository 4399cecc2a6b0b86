/*
 * Starts a looper thread at THREAD_PRIORITY_BACKGROUND when PriorityThread.priorityEnabled is set
 * and at THREAD_PRIORITY_DEFAULT otherwise, or at a priority the caller gives.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PriorityHandlerThread extends HandlerThread {

    private static final String TAG = null;

    /**
     * Reads the flag once per construction and logs it with the name, so a later change to the
     * flag does not affect threads already built.
     */
    private static boolean shouldRaisePriority(String name) {
        boolean priorityEnabled = PriorityThread.priorityEnabled;

        String msg = StringDecoder2.decode(new byte[]{}, 235) + priorityEnabled + StringDecoder.decode(new byte[]{}, 185) + name;

        Logger.d(StringDecoder.decode(new byte[]{}, 123), msg);
        return priorityEnabled;
    }

    public PriorityHandlerThread(String name) {
        super(name, shouldRaisePriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
