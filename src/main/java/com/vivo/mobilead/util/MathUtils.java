/*
 * Doubles count as equal when they differ by less than one millionth.
 */
package com.vivo.mobilead.util;

public class MathUtils {
    public static boolean doubleEquals(double a, double b) {
        return Math.abs(a - b) < 1e-6;
    }
}
