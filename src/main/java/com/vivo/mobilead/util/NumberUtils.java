package com.vivo.mobilead.util;

/** Number parsing that gives 0 for what is not a number. */
public class NumberUtils {
    public static int intValue(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
