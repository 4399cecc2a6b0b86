/*
 * Records the class name of the app's launcher activity the first time init runs, and returns that
 * name later.
 */
package app.core.sdk.platform.launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * The app's launcher activity, which deep links reach.
 */
public class LaunchManager {
    private static final LaunchManager INSTANCE = new LaunchManager();

    private String launchActivityName;

    public static LaunchManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        // Only the first call records a name; later activities do not change it.
        if (launchActivityName != null) {
            return;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        // When the package has no launch intent, or that intent names no component, the calling
        // activity's own class name is used instead.
        launchActivityName = component != null ? component.getClassName() : activity.getClass().getName();
    }

    /**
     * Returns null until init has run.
     */
    public String getLaunchActivityName() {
        return launchActivityName;
    }
}
