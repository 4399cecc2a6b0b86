package com.adkit;

/** Small checks for the ad reports. */
public final class AdUtils {
    private AdUtils() {
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
