package com.vivo.unionsdk.utils;

import java.util.Locale;

/** Whether the app runs outside mainland China (the MIIT rules apply only inside). */
public final class MiitHelper {

    private MiitHelper() {
    }

    public static boolean isOutward() {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
