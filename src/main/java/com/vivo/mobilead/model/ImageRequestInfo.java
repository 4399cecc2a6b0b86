package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** The outcome of one image download: the bitmap, or the GIF's file or bytes, or the error. */
public class ImageRequestInfo {
    public VivoAdError adError;
    public Bitmap bitmap;
    public File gifFile;
    public byte[] gifData;
}
