/*
 * Callback that hands one ActivityTracker and one AdEvent to its implementer.
 */
package app.task.callback;

import app.core.model.store.ActivityTracker;
import app.core.model.store.AdEvent;

public interface ResultCallback {
    void onResult(ActivityTracker tracker, AdEvent event);
}
