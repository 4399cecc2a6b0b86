package com.vivo.mobilead.lottie.util;

/** Float math of the animation code. */
public final class MathUtils {

    private MathUtils() {
    }

    /** The remainder of a / b with the sign of b. */
    public static float floorMod(float a, float b) {
        return a - b * (float) Math.floor(a / b);
    }
}
