/*
 * Wraps another MediaListener so that video events reach it only when one has been set, and so
 * that any Exception it throws is caught and logged instead of reaching the caller. Each
 * overridden event method follows the same pattern of null check, forward, then catch and log. The
 * wrapped listener is set through setMediaListener or the public field and can be replaced or
 * cleared between events.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class MediaListenerImpl implements MediaListener {

    private static final String TAG = null;
    /**
     * Public and mutable; while it is null every event is dropped without a log line.
     */
    public MediaListener mediaListener;


    @Override
    public void onVideoStart() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        } catch (Exception e) {
            // Concatenating with an empty string turns a null exception message into the text null
            // instead of passing null to the logger.
            Logger.d(StringDecoder2.decode(new byte[]{}, 158), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoPause() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        } catch (Exception e) {
            Logger.d(StringDecoder.decode(new byte[]{}, 139), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoPlay() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        } catch (Exception e) {
            Logger.d(StringDecoder.decode(new byte[]{}, 12), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoError(VivoAdError error) {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoError(error);
            }
        } catch (Exception e) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 226), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoCompletion() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        } catch (Exception e) {
            Logger.d(StringDecoder.decode(new byte[]{}, 92), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoCached() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        } catch (Exception e) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 62), "" + e.getMessage());
        }
    }

    /**
     * Progress updates stop here: the body is empty and nothing is forwarded to the wrapped
     * listener.
     */
    public void onProgress(long position, long duration) {
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }
}
