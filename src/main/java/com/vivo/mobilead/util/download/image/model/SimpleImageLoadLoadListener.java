/*
 * Every callback here has an empty body and ignores its arguments, so a caller can override only
 * the image-load results it needs.
 */
package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** An ImageLoadLoadListener whose callbacks do nothing unless overridden. */
public class SimpleImageLoadLoadListener implements ImageLoadLoadListener {
    @Override
    public void onSuccess(String url, Bitmap bitmap) {
    }

    @Override
    public void onSuccess(String url, byte[] data, File file) {
    }

    @Override
    public void onFail(VivoAdError error) {
    }
}
