/*
 * Names the active connection for event reports as "wifi", "mobile" or the literal string "null"
 * when nothing is connected or the lookup fails.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The kind of the active network connection, as reported with events. */
public final class NetworkUnit {

    private NetworkUnit() {
    }

    public static String getConnectionType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "null";
            }
            // Every connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "null";
        }
    }
}
