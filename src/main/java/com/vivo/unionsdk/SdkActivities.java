package com.vivo.unionsdk;

/** The activities a login may start from. */
public final class SdkActivities {

    private SdkActivities() {
    }

    public static boolean isLoginActivity(String canonicalName) {
        return SdkActivityChecker.isSdkActivity(canonicalName);
    }
}
