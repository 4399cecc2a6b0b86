/*
 * A VideoView that passes prepare, completion, error, start and pause to an optional
 * MediaListener, and tells a first start apart from later resumes.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.VideoView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The video view of a native video ad: it plays the ad's video and tells the game's MediaListener. */
public class NativeVideoView extends VideoView {
    private MediaListener mediaListener;
    private boolean started;

    public NativeVideoView(Context context) {
        super(context);
        setOnPreparedListener(player -> {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        });
        setOnCompletionListener(player -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        setOnErrorListener((player, what, extra) -> {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(what, "video error " + extra));
            }
            return true;
        });
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (mediaListener != null) {
            // started stays true after the first start, so later starts report onVideoPlay.
            // release clears it, so the next start reports onVideoStart again.
            if (started) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        started = true;
    }

    @Override
    public void pause() {
        super.pause();
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        stopPlayback();
        started = false;
    }
}
