package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** Gets a loaded image: a bitmap, or the bytes and file of a GIF, or the error. */
public interface ImageLoadLoadListener {
    void onSuccess(String url, Bitmap bitmap);

    void onSuccess(String url, byte[] data, File file);

    void onFail(VivoAdError error);
}
