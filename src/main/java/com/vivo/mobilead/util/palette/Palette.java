/*
 * Finds a bitmap's dominant colour by sampling a grid of pixels, bucketing each opaque one by the
 * top 4 bits of red, green and blue, and keeping the bucket seen most often. generate() does the
 * work on the calling thread. generate(listener) runs the same work on a worker thread and posts
 * the Palette to the UI thread.
 */
package com.vivo.mobilead.util.palette;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;
import java.util.Map;

/** The dominant colour of a bitmap: the most frequent colour after each channel is cut to 4 bits. */
public class Palette {
    /**
     * Null when the bitmap was null or recycled, or when no sampled pixel had alpha of 128 or
     * more.
     */
    private final Integer dominantColor;

    private Palette(Integer dominantColor) {
        this.dominantColor = dominantColor;
    }

    /** The dominant colour, or defaultColor when the bitmap had no opaque pixel. */
    public int getDominantColor(int defaultColor) {
        return dominantColor == null ? defaultColor : dominantColor;
    }

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    public static class Builder {
        private final Bitmap bitmap;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Palette generate() {
            Map<Integer, Integer> counts = new HashMap<>();
            Integer best = null;
            int bestCount = 0;
            if (bitmap != null && !bitmap.isRecycled()) {
                // Samples about 100 points along the longer side: a 1000x400 bitmap gives step 10,
                // so 100x40 samples. A bitmap whose longer side is under 200 gives step 1, so
                // every pixel is read.
                int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 100);
                for (int y = 0; y < bitmap.getHeight(); y += step) {
                    for (int x = 0; x < bitmap.getWidth(); x += step) {
                        int c = bitmap.getPixel(x, y);
                        if ((c >>> 24) < 128) {
                            continue;
                        }
                        // Keeps the high nibble of each channel and forces full alpha, so
                        // 0x80A3B7C9 becomes 0xFFA0B0C0 and nearby shades share one key.
                        int key = 0xff000000 | (c & 0xf0f0f0);
                        int n = counts.containsKey(key) ? counts.get(key) + 1 : 1;
                        counts.put(key, n);
                        // Strictly greater, so on a tie the key that reached that count first
                        // stays the winner.
                        if (n > bestCount) {
                            bestCount = n;
                            best = key;
                        }
                    }
                }
            }
            return new Palette(best);
        }

        /** Works it out off the UI thread and hands it to the listener on the UI thread. */
        public void generate(final PaletteAsyncListener listener) {
            WorkerThread.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    final Palette palette = generate();
                    MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGenerated(palette);
                        }
                    });
                }
            });
        }
    }
}
