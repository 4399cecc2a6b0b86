package com.vivo.mobilead.lottie;

import android.graphics.Typeface;

/** Gives the typeface for a font family that an animation's text names. */
public interface FontAssetDelegate {
    Typeface fetchFont(String fontFamily);
}
