/*
 * blur works on an ARGB copy shrunk by the scale factor and writes the averaged pixels back into
 * that copy; fastBlur wraps it so the listener gets the copy, or onError when none could be made.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/** Blurs a bitmap off the UI thread (a box blur, run three times) and hands the result back on the UI thread. */
public class Fastblur {

    public interface FastBlurListener {
        void onReady(Bitmap bitmap);

        void onError();
    }

    public static void fastBlur(final Bitmap source, final float scale, final int radius, final FastBlurListener listener) {
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = blur(source, scale, radius);
                MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result, from a null or recycled source, goes to onError; with no
                        // listener the result is dropped.
                        if (listener != null && result == null) {
                            listener.onError();
                        } else if (listener != null) {
                            listener.onReady(result);
                        }
                    }
                });
            }
        });
    }

    public static Bitmap blur(Bitmap source, float scale, int radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        // Each side is at least 1 pixel, so a very small scale still yields a 1x1 bitmap; 1080
        // wide at 0.1 gives 108.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, false).copy(Bitmap.Config.ARGB_8888, true);
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, w, h, radius, true);
            boxBlur(pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] pix, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // Each row or column is copied out first so every average reads the values from before
        // this pass, not ones already blurred in it.
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = pix[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so edge pixels average fewer samples: with r
                // 2, index 0 averages indices 0 to 2 (n is 3).
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = line[k];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                // Each channel is averaged separately with truncating integer division; alpha was
                // read with an unsigned shift, so it stays 0-255.
                pix[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
