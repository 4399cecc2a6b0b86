package com.vivo.unionsdk;

/** Tells the game's own activities from the SDK's pages. */
public final class SdkActivityChecker {

    private SdkActivityChecker() {
    }

    /** True for an activity of the app that runs the SDK (not one of the SDK's own pages). */
    public static boolean isSdkActivity(String canonicalName) {
        return canonicalName != null && !canonicalName.startsWith("com.vivo.unionsdk.");
    }
}
