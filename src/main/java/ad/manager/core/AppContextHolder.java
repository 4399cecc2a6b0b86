/*
 * Keeps one shared holder of the Application and of the latest activity, fed by Android's activity
 * lifecycle callbacks once init registers it. The activity is held weakly, and a count of resumed
 * activities is pushed to an optional callback on each resume. getInstance, getCurrent and
 * getTopActivity all return the same instance.
 */
package ad.manager.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** The application and the activity in front, filled by the program's start. */
public final class AppContextHolder implements Application.ActivityLifecycleCallbacks {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Application application;
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private int resumedCount;
    private ResultCallback resultCallback;

    /** Told the number of resumed activities each time an activity comes to the front. */
    public interface ResultCallback {
        void onResult(int resumedActivities);
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static AppContextHolder getCurrent() {
        return INSTANCE;
    }

    public static AppContextHolder getTopActivity() {
        return INSTANCE;
    }

    /** Set the callback; it is told at once when an activity is already in front. */
    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
        // A callback set after an activity has resumed would otherwise wait for the next resume;
        // with one activity resumed it hears 1 at once.
        if (callback != null && resumedCount > 0) {
            callback.onResult(resumedCount);
        }
    }

    /** Called once by the Application's start. */
    public static void init(Application app) {
        // Registering only when the application changes keeps a repeated init with the same app
        // from adding the callbacks twice, which would double every count.
        if (INSTANCE.application != app) {
            INSTANCE.application = app;
            app.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getActivity() {
        return activity.get();
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        activity = new WeakReference<>(a);
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
        activity = new WeakReference<>(a);
        // Paired with the decrement in onActivityPaused: going from activity A to B runs A's
        // pause, then B's resume, so the count goes 1, 0, 1.
        resumedCount++;
        if (resultCallback != null) {
            resultCallback.onResult(resumedCount);
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
        resumedCount--;
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        // Clears the reference only when the destroyed activity is the one held, so a newer
        // activity that already replaced it stays.
        if (activity.get() == a) {
            activity = new WeakReference<>(null);
        }
    }
}
