package app.ad.dialog.service;

import ad.manager.core.AppContextHolder;

/**
 * The application, as the program's start keeps it (AppContextHolder).
 */
public class AdListener {

    public static AppContextHolder intentHandled() {
        return AppContextHolder.getInstance();
    }
}
