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

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /** Called once by the Application's start. */
    public static void init(Application app) {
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
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (activity.get() == a) {
            activity = new WeakReference<>(null);
        }
    }
}
