package com.vivo.mobilead.lottie;

import android.os.Trace;

/** Marks sections of animation work in the system trace. */
public final class LottieTrace {

    private LottieTrace() {
    }

    public static void beginSection(String section) {
        Trace.beginSection(section);
    }

    public static void endSection(String section) {
        Trace.endSection();
    }
}
