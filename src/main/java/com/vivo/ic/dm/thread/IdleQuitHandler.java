/*
 * Stops its looper thread once it has gone 10 seconds with nothing left to run. Every send records
 * the latest scheduled time and cancels any pending quit. After each dispatch, the quit message is
 * re-armed if no later message is scheduled. When the quit message arrives, it removes the thread
 * through HandlerThreadManager.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class IdleQuitHandler extends Handler {

    private static final String TAG = null;
    private static final boolean DEBUG = true;
    private static final int IDLE_TIMEOUT_MS = 10000;
    private static final int QUIT_MESSAGE = -27;

    private final String threadName;
    private boolean quit = false;
    /**
     * Uptime of the latest-scheduled non-quit message; it stays -1 until the first send.
     */
    private long lastMessageTime = -1;

    public IdleQuitHandler(String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;
        log(StringDecoder2.decode(new byte[]{}, 110));
    }

    // Re-arms the quit message so the thread stops after IDLE_TIMEOUT_MS without new messages.
    private void scheduleQuit() {
        // The quit message's own dispatch also reaches this point, and the flag keeps it from
        // being re-armed.
        if (quit) {
            return;
        }

        long currentTime = SystemClock.uptimeMillis();
        long delay = currentTime - lastMessageTime;

        log(StringDecoder.decode(new byte[]{}, 140) + delay + StringDecoder2.decode(new byte[]{}, 45));

        // A negative delay means a message is still scheduled ahead; one posted 30 s ahead gives a
        // delay near -30000, so re-arming waits for that message's own dispatch.
        if (delay >= 0) {
            removeMessages(QUIT_MESSAGE);
            sendEmptyMessageDelayed(QUIT_MESSAGE, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{}, 236) + msg.what);
        super.dispatchMessage(msg);
        // Runs after the message, so the 10 s idle window starts when the work finishes.
        scheduleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder2.decode(new byte[]{}, 142) + msg.what);

        if (msg.what == QUIT_MESSAGE) {
            HandlerThreadManager.getInstance().quitHandler(threadName);
            removeMessages(QUIT_MESSAGE);
            quit = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder.decode(new byte[]{}, 71) + msg.what);

        // post, postDelayed and sendMessageDelayed all pass through here; the quit message is
        // excluded so that arming it neither moves lastMessageTime nor cancels itself.
        if (msg.what != QUIT_MESSAGE && lastMessageTime < uptimeMillis) {
            lastMessageTime = uptimeMillis;
            removeMessages(QUIT_MESSAGE);
        }

        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String message) {
        String msg = threadName + StringDecoder.decode(new byte[]{}, 176) + message;
        if (DEBUG) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 54), msg);
        }
    }
}
