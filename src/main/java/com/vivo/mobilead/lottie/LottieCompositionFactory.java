/*
 * Builds LottieTasks that read a whole animation JSON from a stream, a zip or an app asset on a
 * background thread and turn it into a LottieComposition. Each source closes its stream after
 * parsing, even when parsing throws. Any exception becomes the task's failure, delivered to its
 * failure listeners.
 */
package com.vivo.mobilead.lottie;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Makes compositions from an animation's JSON, given as a stream, in a zip, or as an asset. */
public final class LottieCompositionFactory {

    private LottieCompositionFactory() {
    }

    public static LottieTask<LottieComposition> fromJsonInputStream(final InputStream stream, String cacheKey) {
        return new LottieTask<>(() -> {
            try {
                return parse(stream);
            } finally {
                stream.close();
            }
        });
    }

    public static LottieTask<LottieComposition> fromZipStream(final ZipInputStream stream, String cacheKey) {
        return new LottieTask<>(() -> {
            try {
                ZipEntry entry;
                // Takes the first non-directory entry whose name ends in .json. At that point the
                // zip stream yields only that entry's bytes, so parse reads just the JSON file.
                while ((entry = stream.getNextEntry()) != null) {
                    if (!entry.isDirectory() && entry.getName().endsWith(".json")) {
                        return parse(stream);
                    }
                }
                // Reached when the zip has no such entry; the exception becomes the task's
                // failure.
                throw new IOException("no animation JSON in the zip");
            } finally {
                stream.close();
            }
        });
    }

    public static LottieTask<LottieComposition> fromAsset(Context context, final String fileName) {
        // The background job holds only the application context, so it does not keep the caller's
        // context, such as an Activity, alive.
        final Context app = context.getApplicationContext();
        return new LottieTask<>(() -> {
            InputStream stream = app.getAssets().open(fileName);
            try {
                return parse(stream);
            } finally {
                stream.close();
            }
        });
    }

    private static LottieComposition parse(InputStream stream) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Buffers the whole stream in 4 KB reads, then decodes it as UTF-8; malformed JSON throws
        // and fails the task.
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new LottieComposition(new JSONObject(out.toString("UTF-8")));
    }
}
