/*
 * Forwards each application and activity lifecycle step to the ActiveState singleton, fetching it
 * anew on every call, so this class keeps no state beyond its one shared instance. The caller sets
 * the order: the application steps, then init, then the activity steps as screens appear.
 */
package app.dialog.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.cache.events.ActiveState;

/**
 * The lifecycle service's side of the analytics hub: hands each step on to ActiveState.
 */
public class LifecycleBridge {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final LifecycleBridge INSTANCE = new LifecycleBridge();

    public static LifecycleBridge getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        ActiveState.getInstance().applicationAttachBaseContext(app, base);
    }

    public void applicationOnCreate(Application app) {
        ActiveState.getInstance().applicationOnCreate(app);
    }

    /**
     * The context argument is not passed on, since ActiveState.init takes none.
     */
    public void init(Context context) {
        ActiveState.getInstance().init();
    }

    public void activityOnCreate(Activity activity) {
        ActiveState.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        ActiveState.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        ActiveState.getInstance().activityOnPause(activity);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActiveState.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    /** The hub has no step for a new intent. */
    public void activityOnNewIntent(Intent intent) {
    }
}
