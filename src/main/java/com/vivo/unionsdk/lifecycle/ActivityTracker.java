/*
 * Keeps a map from each activity's hashCode to an ActivityInfo holding the last lifecycle state it
 * reached, fed by one Application lifecycle callback object. register attaches that callback to
 * the application context and unregister detaches the same object. Between those calls, each
 * created, started, resumed, paused or stopped event inserts or updates an entry, and destroyed
 * removes it. getActivities hands out the field itself, not a copy, so callers see later updates.
 */
package com.vivo.unionsdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ActivityTracker {
    /**
     * Keyed by Activity.hashCode(). It is public and is also read and written directly by
     * subclasses.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    // States: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordState(activity, 5);
        }

        // Saving instance state is not a tracked state, so the map is left as it is.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordState(activity, 6);
        }
    };

    /**
     * The context's application context must be an Application, otherwise the cast throws
     * ClassCastException.
     */
    public void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * An entry that exists is updated in place and a missing one is created, so the first event
     * seen for an activity need not be created. For example, resumed (3) inserts an entry with
     * state 3 and paused (4) then sets mState to 4. Destroyed (6) removes the key, and removing a
     * key that is absent leaves the map unchanged.
     */
    public void recordState(Activity activity, int state) {
        int hashCode = activity.hashCode();
        LOG.d(StringDecoder.decode(new byte[]{},94), StringDecoder.decode(new byte[]{},48) + hashCode + StringDecoder2.decode(new byte[]{},35) + state);
        if (state == 6) {
            activities.remove(hashCode);
        } else if (activities.get(hashCode) != null) {
            activities.get(hashCode).mState = state;
        } else {
            activities.put(hashCode, new ActivityInfo(activity, state));
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }

}
