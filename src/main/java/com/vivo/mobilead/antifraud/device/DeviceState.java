/*
 * Answers whether Data Saver restricts this app's background data, using the context kept in
 * AppContextHolder.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.net.ConnectivityManager;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/** Whether the system restricts this app's background data now. */
public final class DeviceState {

    private DeviceState() {
    }

    public static boolean isRestricted() {
        Context context = AppContextHolder.context;
        // Before a context has been stored, the answer is false.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only RESTRICT_BACKGROUND_STATUS_ENABLED counts; a whitelisted app or Data Saver turned
        // off gives false.
        return manager != null
                && manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
