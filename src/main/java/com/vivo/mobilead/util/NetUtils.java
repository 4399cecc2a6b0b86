/*
 * Classifies the active network connection into one of four codes; both checks read the active
 * network info the same way, so no network and a failure to read it look alike.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network connection. */
public class NetUtils {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_OTHER = 3;

    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            // Any exception while reading the connectivity service, such as a missing permission,
            // is treated as no network.
            return null;
        }
    }

    /** True when there is no connected network. */
    public static boolean isConnectNull(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that is present but still connecting counts as none.
        return info == null || !info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return !isConnectNull(context);
    }

    /** NET_NONE, NET_WIFI, NET_MOBILE or NET_OTHER. */
    public static int getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NET_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NET_MOBILE;
            default:
                // Any connected type other than Wi-Fi or mobile, such as Ethernet, falls here.
                return NET_OTHER;
        }
    }
}
