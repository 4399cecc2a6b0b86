/*
 * Template widget that puts a VideoView and a preview ImageView laid over it in one FrameLayout,
 * which becomes the native view. The path comes from the template's src attribute. prepare loads
 * it, and the prepared listener then applies the mute, looping and seek values stored earlier,
 * since no MediaPlayer exists before that point. start, pause, resume and release drive playback,
 * and they also start or stop a main-thread runnable that reports progress each second. The
 * IMediaCallback hears of prepare, first frame, start, pause, resume, progress, completion and
 * error.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.extendvideo.IMediaCallback;

/**
 * Template widget: the ad's video (the template's src), with a preview image until it plays. It tells its
 * IMediaCallback of each step of the playback and, every second while it plays, of the progress.
 */
public class MediaArea extends NativeViewBase {

    /**
     * Lets the template engine create this widget for the view id below.
     */
    public static class Builder implements ViewBase.IBuilder {
        public static final int VIEW_ID = 8004;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new MediaArea(context, viewCache);
        }
    }

    /**
     * Delay between progress reports, in ms.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    private final VideoView mVideoView;
    private final ImageView mPreview;
    /**
     * Bound to the main looper, so the progress runnable and its callbacks run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IMediaCallback mMediaCallback;
    /**
     * The player handed over in onPrepared; it is null before that and after release, and the
     * setters then only store their value.
     */
    private MediaPlayer mPlayer;
    private String mSrc;
    private boolean mMute;
    private boolean mNeedLooper;
    /**
     * True once onVideoStart has been sent for the current prepare; prepare resets it so that a
     * reload reports a new start.
     */
    private boolean mStarted;
    private boolean mEnableStuckSwitch;
    private int mVideoWidth;
    private int mVideoHeight;
    private String mPuuid;
    private String mReqId;
    private long mSeekTo;
    private long mPrepareTime;
    private long mStartPlayDuration;
    private long mLastCurrentPosition;
    private long mStuckTime;

    /**
     * Reposts itself every second until removed, but reports only while the video plays, so a
     * stall keeps the loop alive without sending reports.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mVideoView.isPlaying()) {
                mLastCurrentPosition = mVideoView.getCurrentPosition();
                if (mMediaCallback != null) {
                    mMediaCallback.onProgress(mLastCurrentPosition, mVideoView.getDuration());
                }
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MediaArea(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        FrameLayout layout = new FrameLayout(context.forViewConstruction());
        mVideoView = new VideoView(context.forViewConstruction());
        layout.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mPreview = new ImageView(context.forViewConstruction());
        // Added after the video, so the preview draws on top of it until hidePreview.
        layout.addView(mPreview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        __mNative = layout;
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer = mp;
                // Applies the looping and mute values that may have been set before the player
                // existed.
                mp.setLooping(mNeedLooper);
                setMute(mMute);
                // Seeks only for a start position above 0; prepare() passes 0.
                if (mSeekTo > 0) {
                    mVideoView.seekTo((int) mSeekTo);
                }
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoPrepared();
                }
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Time from the prepare call to the first rendered frame; for example, prepare
                    // at 1000 ms and first frame at 1350 ms gives 350.
                    mStartPlayDuration = System.currentTimeMillis() - mPrepareTime;
                    if (mMediaCallback != null) {
                        mMediaCallback.onRenderedFirstFrame();
                    }
                }
                // Returning false leaves the info to VideoView's own handling.
                return false;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the progress loop, which would otherwise keep reposting after the end.
                mHandler.removeCallbacks(mProgress);
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoCompletion();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.removeCallbacks(mProgress);
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoError(what, extra, "what " + what + " extra " + extra);
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not then call the completion listener.
                return true;
            }
        });
    }

    public void setMediaCallback(IMediaCallback mediaCallback) {
        mMediaCallback = mediaCallback;
    }

    public void setEnableStuckSwitch(boolean enable) {
        mEnableStuckSwitch = enable;
    }

    public void setVideoWidth(int width) {
        mVideoWidth = width;
    }

    public void setVideoHeight(int height) {
        mVideoHeight = height;
    }

    public void setPuuid(String puuid) {
        mPuuid = puuid;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    /** With false, taps on the video are not taken by it and go on to the views behind. */
    public void setOnTouchListenerIntercept(boolean intercept) {
        // Only false changes anything; true leaves the view's touch handling as it was.
        if (!intercept) {
            __mNative.setOnTouchListener(null);
            __mNative.setClickable(false);
        }
    }

    public void setNeedLooper(boolean needLooper) {
        mNeedLooper = needLooper;
        if (mPlayer != null) {
            mPlayer.setLooping(needLooper);
        }
    }

    public void setMute(boolean mute) {
        mMute = mute;
        if (mPlayer != null) {
            // Volume is either 0 or full, on both channels.
            float volume = mute ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    public void prepare() {
        prepare(0);
    }

    /** Loads the video, to play from {@code position} (ms). */
    public void prepare(long position) {
        // Without a src nothing loads, and the earlier seek, start flag and timing stay as they
        // were.
        if (mSrc == null || mSrc.length() == 0) {
            return;
        }
        mSeekTo = position;
        mStarted = false;
        mPrepareTime = System.currentTimeMillis();
        // Loading is asynchronous; the prepared listener runs once the video is ready.
        mVideoView.setVideoPath(mSrc);
    }

    public void start() {
        mVideoView.start();
        // Removing first keeps a repeated start from running two progress loops.
        mHandler.removeCallbacks(mProgress);
        mHandler.postDelayed(mProgress, PROGRESS_INTERVAL);
        // onVideoStart goes out once per prepare; later starts only restart playback and progress.
        if (!mStarted) {
            mStarted = true;
            if (mMediaCallback != null) {
                mMediaCallback.onVideoStart();
            }
        }
    }

    public void pause() {
        mHandler.removeCallbacks(mProgress);
        // Only a playing video is paused and reported, so a second pause sends nothing.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            if (mMediaCallback != null) {
                mMediaCallback.onVideoPause();
            }
        }
    }

    public void resume() {
        // Does nothing before the first start or while the video is already playing.
        if (mStarted && !mVideoView.isPlaying()) {
            mVideoView.start();
            mHandler.removeCallbacks(mProgress);
            mHandler.postDelayed(mProgress, PROGRESS_INTERVAL);
            if (mMediaCallback != null) {
                mMediaCallback.onVideoResume();
            }
        }
    }

    public void release() {
        mHandler.removeCallbacks(mProgress);
        mVideoView.stopPlayback();
        // Cleared so that later mute or looping changes are only stored until the next prepare.
        mPlayer = null;
    }

    public void hidePreview() {
        mPreview.setVisibility(View.GONE);
    }

    /** Notes when the video stalled, if stall tracking is on. */
    public void recordStuckTime() {
        // With the switch off, the call does nothing.
        if (mEnableStuckSwitch) {
            mStuckTime = System.currentTimeMillis();
        }
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public int getDuration() {
        return mVideoView.getDuration();
    }

    /** The position at the last progress report. */
    public long getLastCurrentPosition() {
        // Stays 0 until the first progress report while playing.
        return mLastCurrentPosition;
    }

    /** How long the video took from loading to its first frame (ms). */
    public long getStartPlayDuration() {
        // Stays 0 until a first frame has rendered.
        return mStartPlayDuration;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The src value is only stored; it takes effect on the next prepare.
        if (key == StringLoader.STR_ID_src) {
            mSrc = value;
            return true;
        }
        // Any other key goes to the base widget.
        return super.setAttribute(key, value);
    }
}
