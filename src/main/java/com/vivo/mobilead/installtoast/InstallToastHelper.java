/*
 * This singleton is registered as activity lifecycle callbacks and counts started activities to
 * tell front from background. It tells the AppStatusListener on each change and remembers the last
 * resumed activity. addReceiver registers one package-added receiver whose events go to
 * onPackageAdded, which shows a toast with the new app's label only while show is on, the app is
 * in front and the interval since the last toast has passed. registerLifecycle must run before
 * activities start for the count to be right.
 */
package com.vivo.mobilead.installtoast;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.vivo.mobilead.manager.VivoAdHelper;

import java.lang.ref.WeakReference;

/**
 * Knows whether the app is in front (and which activity is on top), and, while switched on by the
 * server's ad settings, shows a toast when an app gets installed, at most once per interval.
 */
public class InstallToastHelper implements Application.ActivityLifecycleCallbacks {

    /** Told when the app goes to the background and comes back to the front. */
    public interface AppStatusListener {
        void onBackground();

        void onFront();
    }

    private static final InstallToastHelper INSTANCE = new InstallToastHelper();
    private volatile boolean show;
    /**
     * In milliseconds; 0 lets every install show a toast.
     */
    private volatile int intervalTime;
    private long lastToastTime;
    private int startedActivities;
    private Application registered;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private AppStatusListener appStatusListener;
    private BroadcastReceiver receiver;

    public static InstallToastHelper from() {
        return INSTANCE;
    }

    /** Counts the app's screens from the SDK's start on (before any activity opens). */
    public synchronized void registerLifecycle(Application application) {
        // Registering the same application again does nothing; a different one resets the count to
        // zero, as if no activity had started.
        if (registered != application) {
            registered = application;
            startedActivities = 0;
            registered.registerActivityLifecycleCallbacks(this);
        }
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setIntervalTime(int intervalMillis) {
        this.intervalTime = intervalMillis;
    }

    public void setAppStatusListener(AppStatusListener listener) {
        this.appStatusListener = listener;
    }

    public boolean isBackground() {
        // True until the first onActivityStarted arrives, which includes the time before
        // registerLifecycle is called.
        return startedActivities <= 0;
    }

    /** The class name of the activity on top, "" when none. */
    public String getTopActivityStr() {
        // Held weakly, so a destroyed activity that was garbage-collected gives ""; a paused
        // activity stays on top until another resumes.
        Activity activity = topActivity.get();
        return activity == null ? "" : activity.getClass().getName();
    }

    public synchronized void addReceiver() {
        Context context = VivoAdHelper.from().getContext();
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onPackageAdded(c, intent.getData() == null ? null : intent.getData().getSchemeSpecificPart());
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public synchronized void removeReceiver() {
        Context context = VivoAdHelper.from().getContext();
        if (receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
                // not registered any more
            }
        }
        // Cleared even when unregistering failed or no context was found, so addReceiver can
        // register again.
        receiver = null;
    }

    void onPackageAdded(Context context, String pkg) {
        long now = System.currentTimeMillis();
        // Interval example: last toast at 10000, interval 5000; an install at 12000 gives 2000 <
        // 5000 and is skipped, and one at 15000 is shown.
        if (!show || pkg == null || isBackground() || now - lastToastTime < intervalTime) {
            return;
        }
        // Set before the label lookup, so an install whose label cannot be read still starts a new
        // interval.
        lastToastTime = now;
        CharSequence name = pkg;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            name = pm.getApplicationLabel(info);
        } catch (Exception ignored) {
            // the package name stands for its label
        }
        Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 started activities counts as coming to the front.
        if (startedActivities++ == 0 && appStatusListener != null) {
            appStatusListener.onFront();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps the count from going negative when a stop arrives for an activity
        // started before registration, e.g. registering with one screen open: that screen's stop
        // leaves 0 and no onBackground.
        if (startedActivities > 0 && --startedActivities == 0 && appStatusListener != null) {
            appStatusListener.onBackground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
