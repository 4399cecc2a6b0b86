package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colour parsing that does not throw: a colour that does not parse is transparent. */
public class ColorUtil {
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
