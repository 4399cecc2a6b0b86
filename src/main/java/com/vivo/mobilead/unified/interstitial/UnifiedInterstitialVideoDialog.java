/*
 * Turns InterstitialDialog into a video interstitial. createMediaView supplies a frame holding a
 * VideoView sized from the video's aspect ratio. play, which needs that view, starts the cached or
 * direct URL and keeps the report fields. The privacy and feedback sheet hooks pause and resume
 * playback until the video has ended, and onStop reports the final progress and stops playback.
 * Completion, errors, pause and resume all go to the media callback inherited from the dialog.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.video.VideoProxyManager;

/** The video interstitial: the ad's video (from the video cache) in place of the picture; the play is reported when it starts and when the dialog closes. */
public class UnifiedInterstitialVideoDialog extends InterstitialDialog {
    private VideoView mVideoView;
    private String mPlaySourceAppend;
    private String mReportAdType;
    /**
     * Set once the video completes; after that, sheets no longer pause or restart it.
     */
    private boolean mEnded;

    public UnifiedInterstitialVideoDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo, SimpleAdInfo simpleAdInfo,
                                          String sourceAppend, OnADWidgetItemClickListener onADWidgetClickListener, IMediaCallbackImpl mediaCallback, int version) {
        super(context, adItemData, normalAppInfo, simpleAdInfo, sourceAppend, onADWidgetClickListener, mediaCallback, version);
    }

    @Override
    public View createMediaView() {
        Video video = this.adItemData.getVideo();
        // Width is 266.67 dp, about 800 px at density 3. The height follows the video's ratio: a
        // 1280x720 video gives 800*720/1280 = 450 px. A missing video or one with zero width falls
        // back to 16:9.
        int width = DensityUtils.dp2px(getContext(), 266.67F);
        int height = video != null && video.getWidth() > 0 ? width * video.getHeight() / video.getWidth() : width * 9 / 16;
        // a tall video keeps the frame, its texts and the close button below it inside the window
        height = Math.min(height, DensityUtils.getScreenHeight(getContext()) / 2);
        FrameLayout frame = new FrameLayout(getContext());
        this.mVideoView = new VideoView(getContext());
        frame.addView(this.mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return frame;
    }

    /**
     * Must follow createMediaView, since it uses mVideoView, and needs the ad's video; the two
     * report fields are kept for the final play report in onStop.
     */
    public void play(String sourceAppend, String reportAdType) {
        this.mPlaySourceAppend = sourceAppend;
        this.mReportAdType = reportAdType;
        String url = this.adItemData.getVideo().getVideoUrl();
        String playUrl = VideoProxyManager.from().getProxyUrl(url);
        this.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mEnded = true;
                // On completion, progress is reported as full (duration of duration) before the
                // completion itself.
                mMediaCallback.onProgress(mVideoView.getDuration(), mVideoView.getDuration());
                mMediaCallback.onVideoCompletion();
            }
        });
        this.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true keeps VideoView from showing its own error dialog and calling
                // completion; the callback receives the raw URL, not the proxy one.
                mMediaCallback.onVideoError(what, extra, url);
                return true;
            }
        });
        this.mVideoView.setVideoURI(Uri.parse(TextUtils.isEmpty(playUrl) ? url : playUrl));
        this.mVideoView.start();
        this.mMediaCallback.onVideoStart();
        // Start is reported as soon as start() is called, not on the first frame.
        ReportUtil.reportVideoStartPlay(this.adItemData, sourceAppend, reportAdType, ParserField.MediaSource.VIVO + "");
    }

    /** The video waits while the privacy sheet is up. */
    @Override
    public void notifyPrivacyDialogShow(boolean isShow) {
        pauseOrResume(isShow);
    }

    /** The video waits while the feedback sheet is up. */
    @Override
    public void notifyFeedBackDialogShow(boolean isShow) {
        pauseOrResume(isShow);
    }

    /** A sheet pauses a playing video and resumes it when it closes; an ended video stays ended. */
    private void pauseOrResume(boolean pause) {
        // Without this check, closing a sheet would restart a video that had already finished.
        if (mEnded) {
            return;
        }
        if (pause) {
            this.mVideoView.pause();
            this.mMediaCallback.onVideoPause();
        } else {
            this.mVideoView.start();
            this.mMediaCallback.onVideoResume();
        }
    }

    /** The feedback mark's sheet tells the listeners set after the dialog was built. */
    @Override
    public void setFeedbackOnShowListener(DialogInterface.OnShowListener feedbackOnShowListener) {
        super.setFeedbackOnShowListener(feedbackOnShowListener);
        // Each of the two setters rebuilds the feedback mark after super stores its listener, so
        // the rebuilt mark uses the listener just set.
        showNewFeedback(this.adItemData, getContext());
    }

    @Override
    public void setFeedbackOnDismissListener(DialogInterface.OnDismissListener feedbackOnDismissListener) {
        super.setFeedbackOnDismissListener(feedbackOnDismissListener);
        showNewFeedback(this.adItemData, getContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Position and duration are read before stopPlayback releases the player; the same pair
        // goes to onProgress and to the play report.
        int position = this.mVideoView.getCurrentPosition();
        int duration = this.mVideoView.getDuration();
        this.mMediaCallback.onProgress(position, duration);
        ReportUtil.reportVideoPlay(this.adItemData, position, duration, 1, this.mPlaySourceAppend, this.mReportAdType);
        this.mVideoView.stopPlayback();
    }
}
