package com.vivo.mobilead.util;

/**
 * The KS ad network's SDK for the bidding requests. This app does not ship that SDK (PackageCheckUtil
 * finds it absent), so it is never started and gives no bidding token.
 */
public class KSAdManagerHolder {

    public static boolean isInit() {
        return false;
    }

    /** The bidding token for the position: "" without the SDK. */
    public static String getSdkToken(String posId) {
        return "";
    }
}
