/*
 * Holds a single integer state, starting at 1, and a list of listeners, through a lazily created
 * singleton. `setState` notifies a snapshot of the listeners on the calling thread, and only when
 * the value actually changes. `addListener` instead replays, on the UI thread, the sequence of
 * states leading up to the current one. `getCurrentActivity` delegates to a tracker that `init`
 * registers with the context and seeds with saved activities.
 */
package com.vivo.unionsdk.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.lifecycle.ForegroundTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;

public class ActivityStateManager {

    /**
     * Starts at 1, which is also the first value every replay sends.
     */
    private int state = 1;
    private List<ActivityListener> listeners = new ArrayList<ActivityListener>();
    private ForegroundTracker activityStack;

    public static ActivityStateManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private ActivityStateManager() {
        activityStack = new ForegroundTracker();
    }

    public void removeListener(ActivityListener listener) {
        listeners.remove(listener);
    }

    // 在主线程中按顺序补发到当前状态为止的状态变化
    private void notifyListenerOnUi(final ActivityListener listener) {
        // Captured when the task is scheduled, so the replay reflects the state at the moment the
        // listener was added, even if `setState` runs before the task.
        final int currentState = state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Always sends 1 first. State 2 or 6 then adds 2; state 3 or 5 adds 2 and 3; state
                // 4 adds 2, 3 and 4. For example, state 5 replays 1, 2, 3, and any other value
                // sends only 1.
                listener.onStateChanged(1);

                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }

                if (currentState == 3 || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }

                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    public void addListener(ActivityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The replay runs even for a listener that is already registered, so adding it twice
        // delivers the sequence twice.
        notifyListenerOnUi(listener);
    }

    public void init(Context context, SparseArray<ActivityInfo> activities) {
        activityStack.register(context);
        activityStack.restoreActivities(activities);
    }

    public void setState(int state) {
        // Setting the same value only logs; no listener is called.
        if (this.state == state) {
            LOG.d(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 18) + state);
            return;
        }
        this.state = state;
        LOG.d(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 223) + state);
        // Iterating over a copy lets a listener remove itself inside its callback without a
        // `ConcurrentModificationException`.
        for (final ActivityListener listener : new ArrayList<ActivityListener>(listeners)) {
            listener.onStateChanged(state);
        }
    }

    public Activity getCurrentActivity() {
        return activityStack.getForegroundActivity();
    }

    public int getState() {
        return state;
    }

    public static class SingletonHolder {
        /**
         * Built once by class initialization, the first time `getInstance` touches the holder.
         */
        private static final ActivityStateManager INSTANCE = new ActivityStateManager();

        public static ActivityStateManager getInstance() {
            return INSTANCE;
        }
    }

}
