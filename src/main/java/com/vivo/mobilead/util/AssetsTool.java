/*
 * Loads a bitmap from the app's assets by path and can wrap it as a drawable; getDrawable builds
 * on getBitmap, so both answer null for the same failures.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** Images shipped in the app's assets; null where the asset is not there. */
public class AssetsTool {

    public static Bitmap getBitmap(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        // Try-with-resources closes the stream on every path; a missing asset, an undecodable file
        // or any other exception gives null.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
