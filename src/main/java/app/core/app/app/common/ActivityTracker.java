package app.core.app.app.common;

import ad.manager.core.AppContextHolder;

/**
 * The app's context, as the program's start keeps it (AppContextHolder).
 */
public class ActivityTracker {

    public static AppContextHolder getActivity() {
        return AppContextHolder.getInstance();
    }
}
