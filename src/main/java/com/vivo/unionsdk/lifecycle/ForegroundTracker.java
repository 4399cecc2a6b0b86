/*
 * Extends the tracker to remember which activity is in front and to turn lifecycle events into
 * ActivityStateManager states. On resume, an activity accepted by SdkActivityChecker becomes
 * foregroundKey and any other becomes fallbackKey. getForegroundActivity prefers the first and
 * falls back to the second. restoreActivities seeds the map from another tracker's map and
 * subscribes to the manager, whose event 2 makes onStateChanged unsubscribe and push states again
 * from the restored map.
 */
package com.vivo.unionsdk.lifecycle;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.SdkActivityChecker;
import com.vivo.unionsdk.controller.activity.ActivityListener;
import com.vivo.unionsdk.controller.activity.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ForegroundTracker extends ActivityTracker implements ActivityListener {
    /**
     * Holds the hashCode of the last resumed activity that SdkActivityChecker accepts. It starts
     * at 0 and is not cleared on destroy, so readers depend on the map lookup returning null for a
     * stale key.
     */
    private int foregroundKey;
    /**
     * Holds the hashCode of the last resumed activity that SdkActivityChecker rejects.
     */
    private int fallbackKey;

    /**
     * Keys already tracked keep their current entries and only missing keys are copied. Each
     * copied entry in state 3 sets foregroundKey, so the last one in key order wins. The listener
     * is added even when src is empty.
     */
    public void restoreActivities(SparseArray<ActivityInfo> src) {
        for (int index = 0; index < src.size(); index++) {
            int key = src.keyAt(index);
            LOG.d(StringDecoder.decode(new byte[]{},243), StringDecoder.decode(new byte[]{},237) + key);
            if (activities.get(key) == null) {
                activities.put(key, src.valueAt(index));
                if (src.valueAt(index).mState == 3) {
                    foregroundKey = key;
                }
            }
        }
        ActivityStateManager.getInstance().addListener(this);
    }

    public Activity getForegroundActivity() {
        ActivityInfo info = activities.get(foregroundKey);
        LOG.d(StringDecoder.decode(new byte[]{},106), StringDecoder.decode(new byte[]{},22) + foregroundKey + StringDecoder.decode(new byte[]{},28) + info);
        if (info != null) {
            return info.mActivity;
        }
        // Used only when foregroundKey has no live entry; returns null if neither key is tracked.
        info = activities.get(fallbackKey);
        return info != null ? info.mActivity : null;
    }

    /**
     * notInForeground is taken before super.recordState runs, so it means the map was empty before
     * this event. The later checks read the map after the event has been applied.
     */
    @Override
    public void recordState(Activity activity, int state) {
        // foregroundKey由onResume进行记录
        boolean notInForeground = activities.size() == 0;
        int hashCode = activity.hashCode();
        boolean onDestroyTask = false;
        boolean onPauseTask = false;
        if (state == 3) {
            if (SdkActivityChecker.isSdkActivity(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder.decode(new byte[]{},136), StringDecoder2.decode(new byte[]{},0));
                foregroundKey = hashCode;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{},55), StringDecoder.decode(new byte[]{},70));
                fallbackKey = hashCode;
            }
        } else if (foregroundKey == hashCode && state == 5) {
            LOG.d(StringDecoder2.decode(new byte[]{},7), StringDecoder.decode(new byte[]{},145));
            // Stopping the current foreground entry later pushes state 7.
            onDestroyTask = true;
        } else if (foregroundKey == hashCode && state == 4) {
            LOG.d(StringDecoder2.decode(new byte[]{},147), StringDecoder.decode(new byte[]{},76));
            // Pausing the current foreground entry later pushes state 5.
            onPauseTask = true;
        }
        LOG.i(StringDecoder.decode(new byte[]{},26), StringDecoder2.decode(new byte[]{},66) + hashCode + StringDecoder2.decode(new byte[]{},28) + state);
        // Applies the event to the map. A destroy removes the entry here, which the size check
        // below depends on.
        super.recordState(activity, state);
        // While the manager reports state 1, the map is still updated but no state is pushed.
        if (ActivityStateManager.getInstance().getState() == 1) {
            return;
        }
        if (notInForeground) {
            ActivityStateManager.getInstance().setState(3);
        }
        if (onDestroyTask) {
            ActivityStateManager.getInstance().setState(7);
        }
        // The setState calls run in sequence within one event. For example, a destroy of an
        // unknown activity arriving while the map is empty pushes 3 and then 6.
        if (onPauseTask) {
            ActivityStateManager.getInstance().setState(5);
        } else if (state == 3 && SdkActivityChecker.isSdkActivity(activity.getClass().getCanonicalName())) {
            ActivityStateManager.getInstance().setState(4);
        }
        // Destroying the last tracked activity empties the map and pushes 6.
        if (activities.size() == 0) {
            ActivityStateManager.getInstance().setState(6);
        }
    }

    /**
     * Reacts only to event 2. The listener removes itself first, so it acts once per
     * restoreActivities call. It pushes 3 if anything is tracked, then 4 if the foreground key
     * still has an entry.
     */
    @Override
    public void onStateChanged(int event) {
        if (event == 2) {
            ActivityStateManager.getInstance().removeListener(this);
            if (activities.size() > 0) {
                ActivityStateManager.getInstance().setState(3);
            }
            if (activities.get(foregroundKey) != null) {
                ActivityStateManager.getInstance().setState(4);
            }
        }
    }
}
