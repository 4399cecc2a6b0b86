package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;

/** The splash ad's picture at another size than the screen's: cropped to fill it, or shown whole. */
public class SplashImageView extends ADImageView {

    public SplashImageView(Context context) {
        super(context);
    }

    public void render(Bitmap bitmap, boolean crop) {
        setScaleType(crop ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
    }
}
