package core.sdk.common.util.tools;

import android.app.Activity;

import ad.manager.core.AppContextHolder;

/** Binds the context holder to the game's activity and its application, where the start has not. */
public final class ActivityBinder {

    private ActivityBinder() {
    }

    public static void bind(Activity activity) {
        if (activity != null && AppContextHolder.getInstance().getApplication() == null) {
            AppContextHolder.init(activity.getApplication());
            AppContextHolder.getInstance().onActivityCreated(activity, null);
        }
    }
}
