/*
 * Shares image downloads by URL: the first request registers an ImageRequestCallable in the
 * running map and starts it on a worker thread, while later requests for that URL made before it
 * finishes only add their listener. When the download returns, the entry is removed and each
 * listener hears one outcome.
 */
package com.vivo.mobilead.util.download.image;

import android.text.TextUtils;

import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads ad images into the material cache off the UI thread (ImageRequestCallable) and hands each
 * result to its listeners on the UI thread; loads of one URL that overlap share one download.
 */
public class VivoImageloader {
    private static final VivoImageloader INSTANCE = new VivoImageloader();
    /**
     * Guarded by its own lock; an entry lives from the first request for a URL until its download
     * returns.
     */
    private final Map<String, ImageRequestCallable> running = new HashMap<>();

    public static VivoImageloader get() {
        return INSTANCE;
    }

    public void loadImage(final String url, ImageLoadLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail(new VivoAdError("empty image url", ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR));
            }
            return;
        }
        final ImageRequestCallable callable;
        synchronized (running) {
            ImageRequestCallable current = running.get(url);
            if (current != null) {
                current.addListener(listener);
                return;
            }
            callable = new ImageRequestCallable.Builder(url).setImageloadListener(listener).build();
            running.put(url, callable);
        }
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ImageRequestInfo info = callable.call();
                // Removed before notifying, so a request arriving after this point starts a fresh
                // download instead of joining one whose listeners were already told.
                synchronized (running) {
                    running.remove(url);
                }
                if (info.adError != null) {
                    callable.notifyErrorListener(info.adError);
                } else if (info.bitmap != null) {
                    callable.notifyAllListener(info.bitmap);
                } else if (info.gifFile != null || info.gifData != null) {
                    callable.notifyAllListener(info.gifData, info.gifFile);
                } else {
                    // A result with no error, bitmap or gif data still reaches the listeners, as a
                    // material download error.
                    callable.notifyErrorListener(new VivoAdError("image not decoded", ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR));
                }
            }
        });
    }
}
