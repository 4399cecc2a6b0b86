/*
 * initView builds the video view and the control overlay. setData reads the ad config, adds the
 * banner and action view and sets the video source. resume starts or continues playback and posts
 * a one-second loop that drives the count-down, the close control and the reward. The completion,
 * error and close paths go through release, which stops the loop and the player and keeps the
 * furthest position for the close report. isDialog, isComplete, isError and a non-null endingView
 * each make resume return early, so a dialog or the end page never restarts the video. Each reward
 * path checks and sets isConfigVerify before calling onRewardVerify.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.IFullEndView;
import com.vivo.ad.video.video.LandscapeFullEndViewNew;
import com.vivo.ad.video.video.PoriraitFullEndView;
import com.vivo.ad.video.video.VBannerView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ad.view.AdSixElementPrivacyView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.video.VideoProxyManager;
import com.yh.zjgwjh.vivo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The native reward video page: the ad's video under a bar (reward count-down, mute, close), the ad's banner
 * below it. The reward is earned when the video has played the ad's reward seconds or has ended; closing before
 * that asks first. Clicks open the ad (JumpUtil); shows, clicks, plays and closes are reported.
 */
public class RewardVideoAdView extends IRewardAdView {
    /**
     * This is the loop period in ms and also its granularity, so the count-down and close control
     * change at most once a second.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    public Context context;
    public ADItemData adItemData;
    public String sourceAppend;
    public BackUrlInfo backUrlInfo;
    public int renderType;
    public int interfaceVersion;
    public int clickResponse;
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    public MediaListener mediaListener;
    /**
     * The wanted mute state. It is applied to the player on every resume and on each toggle.
     */
    public boolean isMute;
    /**
     * True while the privacy, feedback or interrupt dialog is up. It makes resume return early, so
     * only the dialog's own dismiss restarts playback.
     */
    public boolean isDialog;
    /**
     * Set on completion. It stops resume and marks the close report as complete (-1 rather than
     * 1).
     */
    public boolean isComplete;
    /**
     * True once the reward has been granted.
     */
    public boolean isConfigVerify;
    /**
     * Set on a video error. It stops resume and lets closeClick close without asking.
     */
    public boolean isError;
    /**
     * Chooses whether quitting from the interrupt dialog closes the page at once or shows the end
     * page first.
     */
    public boolean isQuiteVideo;
    public int mMaterialStyle;
    public boolean mIsShowLightComponents;

    public RewardVideoView vvVideo;
    public RewardCommonView rewardCommonView;
    public VBannerView mBannerAdRewardView;
    public View mNewBannerView;
    public View mBanner101;
    public View mActionView;
    public View adBtnView;
    public View endingView;
    public VivoActionViewManager mVivoActionViewManager;
    /**
     * Re-renders the banner with the same ad whenever store data arrives; the data itself is not
     * read.
     */
    public AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            if (mBannerAdRewardView != null && adItemData != null) {
                mBannerAdRewardView.render(adItemData, isLandscape(), 0);
            }
        }
    };

    /**
     * The seconds of play needed for the reward. The default 30 is replaced by the ad config when
     * one is present.
     */
    private int rewardSecond = 30;
    /**
     * The seconds before the close control appears. Only a positive config value replaces the
     * default 5.
     */
    private int closeLoadSecond = 5;
    /**
     * Limits the show reports, onAdShow and onVideoStart to the first resume that gets past the
     * early-return checks.
     */
    private boolean isShowReported;
    /**
     * The furthest play position in ms seen at any release.
     */
    int lastPosition;
    /**
     * This polls the position each second while playing, and reschedules itself even when paused
     * or stopped. Only removeCallbacks ends it, which pause, release and resume call.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (vvVideo != null && vvVideo.isPlaying()) {
                onProgress(vvVideo.getCurrentPosition());
            }
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public RewardVideoAdView(Context context) {
        this(context, null);
    }

    public RewardVideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void initView() {
        // setData later adds the banner to rewardCommonView and sets the path on vvVideo, so both
        // must exist first.
        vvVideo = new RewardVideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(vvVideo, videoParams);
        vvVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion goes to cancel, which grants the reward if needed, stops the player
                // and shows the end page.
                cancel();
            }
        });
        vvVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true keeps VideoView from showing its own error dialog. The same error
                // code is used for a missing URL.
                onVideoError(new VivoAdError(402130, "video error " + what + " " + extra));
                return true;
            }
        });

        // The overlay is added after the video, so it draws on top of it.
        rewardCommonView = new RewardCommonView(context);
        addView(rewardCommonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setData(ADItemData itemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int interfaceVersion) {
        this.adItemData = itemData;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.renderType = renderType;
        this.interfaceVersion = interfaceVersion;
        AdConfig adConfig = itemData.getAdConfig();
        if (adConfig != null) {
            // Only a result of exactly 1 from getBit sets isQuiteVideo.
            isQuiteVideo = CommonHelper.getBit(adConfig.getActivityControl(), 3) == 1;
            rewardSecond = adConfig.getIncentiveVideoGetRewardSec(); // 0: the reward is earned at once
            // A zero or negative config value keeps the 5-second default.
            if (adConfig.getVideoLoadCloseBtn() > 0) {
                closeLoadSecond = adConfig.getVideoLoadCloseBtn();
            }
        }

        mBannerAdRewardView = new VBannerView(context, isLandscape());
        mBannerAdRewardView.render(itemData, isLandscape(), 0);
        // The banner's background and button share one handler, and both are reported as button
        // clicks in area 1.
        OnADWidgetItemClickListener bannerClick = new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                adClick(analysis, true, 1);
            }
        };
        mBannerAdRewardView.setBgClick(bannerClick);
        mBannerAdRewardView.setBtnClick(bannerClick);
        // The privacy or permission dialog from the banner pauses the video and resumes it on
        // dismiss. isDialog keeps any other resume from restarting the video in the meantime.
        mBannerAdRewardView.renderFiveElement(itemData, new PrivacyPermissionDialog.OnDialogListener() {
            @Override
            public void onShow() {
                isDialog = true;
                pause();
            }

            @Override
            public void dismiss() {
                isDialog = false;
                RewardVideoAdView.this.resume();
            }
        }, sourceAppend);
        mBannerAdRewardView.renderDeployClickView(itemData);
        LayoutParams bannerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(ALIGN_PARENT_BOTTOM);
        bannerParams.bottomMargin = DensityUtils.dp2px(context, 16);
        rewardCommonView.addView(mBannerAdRewardView, bannerParams);

        // Action view clicks are reported as button clicks in area 2.
        mVivoActionViewManager = new VivoActionViewManager(context, itemData, new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                adClick(analysis, true, 2);
            }
        }, null);
        mActionView = mVivoActionViewManager.getActionView();
        // The manager may give no action view; then nothing is added.
        if (mActionView != null) {
            LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            actionParams.addRule(CENTER_HORIZONTAL);
            actionParams.addRule(ALIGN_PARENT_BOTTOM);
            actionParams.bottomMargin = DensityUtils.dp2px(context, 126);
            addView(mActionView, actionParams);
        }

        Video video = itemData.getVideo();
        String url = video == null ? null : video.getVideoUrl();
        // The video plays through the proxy URL when one is returned, and straight from the ad URL
        // otherwise.
        String proxyUrl = url == null ? null : VideoProxyManager.from().getProxyUrl(url);
        // A missing or empty URL is treated as a video error at once, which leaves a clickable
        // close and no reward.
        if (TextUtils.isEmpty(url)) {
            onVideoError(new VivoAdError(402130, "no video"));
        } else {
            vvVideo.setVideoPath(TextUtils.isEmpty(proxyUrl) ? url : proxyUrl);
        }
        // The count-down first shows the full reward seconds; with 0 it shows the earned text
        // right away.
        rewardCommonView.setCountDown(rewardSecond);
    }

    private boolean isLandscape() {
        return DensityUtils.getOrientation(context) == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener = rewardVideoAdListener;
    }

    /** The page is on screen: the show is told once, and the video plays on. */
    @Override
    public void resume() {
        // Returns early while a dialog is up, after completion or an error, once the end page
        // shows, or before initView has run.
        if (isDialog || isComplete || isError || endingView != null || vvVideo == null) {
            return;
        }
        // The first resume sends the show, third-party show, start-play and third-party start-play
        // reports plus onAdShow and onVideoStart. Later resumes only send onVideoPlay.
        if (!isShowReported && adItemData != null) {
            isShowReported = true;
            ReportUtil.reportAdShow(adItemData, getLeft(), getTop(), getRight(), getBottom(), adItemData.getAdReportType(), sourceAppend, renderType);
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);
            ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, adItemData.getAdReportType(), "");
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.STARTPLAY, sourceAppend);
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            if (rewardSecond == 0 && !isConfigVerify) { // as DynamicRewardAdView: no reward time, the reward at once
                isConfigVerify = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                rewardCommonView.showClose();
            }
        } else if (mediaListener != null) {
            mediaListener.onVideoPlay();
        }
        // Mute is reapplied on each resume. RewardVideoView stores it and applies it to the player
        // once the player is prepared.
        vvVideo.setMute(isMute);
        vvVideo.start();
        // Removing first keeps a single progress loop running even if resume is called twice in a
        // row.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
    }

    @Override
    public void pause() {
        // The loop stops whether or not the video is playing, but onVideoPause is sent only when
        // it was.
        removeCallbacks(progressRunnable);
        if (vvVideo != null && vvVideo.isPlaying()) {
            vvVideo.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    /**
     * The video has played so far: the close shows after the ad's close seconds, the count-down shows the seconds
     * left to the reward, which is earned at zero.
     */
    public void onProgress(long progress) {
        // closeLoadSecond is in seconds and progress in ms, so 5 seconds shows the close from 5000
        // ms on.
        if (progress >= closeLoadSecond * 1000L) {
            rewardCommonView.showClose();
        }
        // The time left is the reward seconds minus the whole seconds played, capped by the
        // rounded-up time left in the video. Reward 30, progress 12400 ms and duration 20000 ms
        // give min(30 - 12, (7600 + 999) / 1000 = 8) = 8.
        int left = rewardSecond - (int) (progress / 1000);
        if (vvVideo != null && vvVideo.getDuration() > 0) {
            left = Math.min(left, (int) ((vvVideo.getDuration() - progress + 999) / 1000));
        }
        rewardCommonView.setCountDown(Math.max(left, 0));
        // If the loop never reaches zero before the video ends, cancel grants the reward on
        // completion instead.
        if (left <= 0 && !isConfigVerify) {
            isConfigVerify = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
            rewardCommonView.showClose();
        }
    }

    /** The video has ended: it is reported, the reward is earned, and the page may be closed. */
    public void cancel() {
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        // The duration is read before release stops the player.
        int duration = vvVideo == null ? 0 : vvVideo.getDuration();
        // The play report goes out on every completion, while isComplete limits the third-party
        // play-end event below to one.
        ReportUtil.reportVideoPlay(adItemData, duration, -1, 1, sourceAppend, adItemData.getAdReportType());
        if (!isComplete) {
            isComplete = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, sourceAppend);
        }
        // release stops the loop before the count-down is set to 0, so a later tick cannot
        // overwrite it.
        release();
        if (!isConfigVerify) {
            isConfigVerify = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }
        rewardCommonView.setCountDown(0);
        rewardCommonView.showClose();
        showEndingView();
    }

    /**
     * The error path marks isError so that resume stops and close needs no question, stops the
     * player, and makes the close visible and clickable so the viewer can leave.
     */
    private void onVideoError(VivoAdError error) {
        isError = true;
        release();
        if (mediaListener != null) {
            mediaListener.onVideoError(error);
        }
        rewardCommonView.showClose();
        rewardCommonView.setCloseClickable(true);
    }

    /**
     * The player applies the toggle now, or at prepare if it is not prepared yet.
     */
    public void rewardMuteClick() {
        isMute = !isMute;
        rewardCommonView.setMuteUi(isMute);
        if (vvVideo != null) {
            vvVideo.setMute(isMute);
        }
    }

    /** The close tap: before the reward it asks whether to give it up; after it the page closes. */
    public void closeClick() {
        // The question is asked only while the reward is pending and the video has neither ended
        // nor failed.
        if (!isConfigVerify && !isComplete && !isError) {
            rewardCommonView.showInterruptDialog();
        } else {
            closeVideo();
        }
    }

    /** The viewer gave the reward up (asked on a close): the video stops and the ad's end page shows. */
    public void dialogOldCloseClick() {
        // The page stays open here; it closes later through the end page's own close control.
        release();
        showEndingView();
    }

    /** The ad's end page over the video: its app card on the preview image; taps open the ad, its close closes. */
    private void showEndingView() {
        // The end page is built once. Its being non-null also makes resume return early.
        if (endingView != null) {
            return;
        }
        // The landscape or portrait layout is chosen once, when the end page is created.
        IFullEndView endView = isLandscape() ? new LandscapeFullEndViewNew(context) : new PoriraitFullEndView(context);
        Video video = adItemData.getVideo();
        if (video != null) {
            endView.setTitle(video.getTitle());
            endView.setDesc(video.getDesc());
            endView.setBg(MaterialHelper.from().getBitmap(video.getPreviewImgUrl()));
        }
        endView.setIcon(MaterialHelper.from().getBitmap(AdItemDataUtil.getIconUrl(adItemData)));
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        // setScoreState gets true exactly when there is no app info, and then score, download
        // count and size are not set.
        endView.setScoreState(appInfo == null);
        if (appInfo != null) {
            endView.setScore(appInfo.getScore());
            endView.setDownloadCount(appInfo.getDownloadCount());
            endView.setAppSize(appInfo.getSize());
        }
        endView.setBtnText(adItemData);
        endView.setAdTag(adItemData.getAdLogo(), adItemData.getAdText(), adItemData.getTag());
        endView.setAppElement(adItemData, !isLandscape(), sourceAppend);
        endView.setVideoEndViewECommerce(adItemData, sourceAppend);
        // Taps on the background count as non-button clicks and taps on the button as button
        // clicks, both in area 3.
        endView.setBgClick(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                adClick(analysis, false, 3);
            }
        });
        endView.setBtnClick(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                adClick(analysis, true, 3);
            }
        });
        endView.setCloseClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVideo();
            }
        });
        // Adding it last puts the end page above the video and the controls.
        endingView = endView.getView();
        addView(endingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The viewer gave the reward up and the page closes at once. */
    public void dialogNewCloseClick() {
        closeVideo();
    }

    /**
     * Tells onAdClose, reports the close with the furthest position and the stall positions, stops
     * the player and finishes the host if it is an Activity.
     */
    private void closeVideo() {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }
        // Taking the max with lastPosition keeps the real progress when the player was already
        // stopped, as after completion or a give-up.
        int progress = vvVideo == null ? 0 : Math.max(lastPosition, vvVideo.getCurrentPosition());
        List<Long> stuckList = vvVideo == null ? null : vvVideo.getStuckList();
        // -1 marks a completed video and 1 an early close. The 7 and the empty string are passed
        // as they stand.
        ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), isComplete ? -1 : 1, progress, 7, "", mMaterialStyle, stuckList);
        release();
        // Only an Activity context is finished; in any other case nothing here takes the page
        // down.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onBackPressed() {
        showBackPressedToast();
    }

    /** The back key does not close a reward video: a toast says how to. */
    public void showBackPressedToast() {
        // The hint changes once closing needs no question: after the reward or an error it says to
        // tap close, and before that to watch to the end.
        Toast.makeText(context, isConfigVerify || isError ? R.string.reward_tap_close : R.string.reward_watch_to_end, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops and detaches the video view. vvVideo still refers to it, so release and resume still
     * act on the detached view.
     */
    public void removeVideoView() {
        if (vvVideo != null) {
            vvVideo.stopPlayback();
            removeView(vvVideo);
        }
    }

    /** Stops the video. */
    public void release() {
        removeCallbacks(progressRunnable);
        if (vvVideo != null) {
            // The furthest position is kept before stopping, because VideoView reports position 0
            // once it is out of its playback state.
            lastPosition = Math.max(lastPosition, vvVideo.getCurrentPosition());
            vvVideo.stopPlayback();
        }
    }

    /**
     * Hides the banner and the count-down, and leaves mute and close as they are.
     */
    public void setBannerOtherRewardLayoutGone() {
        if (mBannerAdRewardView != null) {
            mBannerAdRewardView.setVisibility(GONE);
        }
        rewardCommonView.countDownView.setVisibility(GONE);
    }

    /**
     * Fills the click analysis with the report context and lets JumpUtil handle the click. Its
     * response code is kept for the reports, and then onAdClick is told.
     */
    private void adClick(Analysis analysis, boolean isBtnClick, int area) {
        analysis.setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).setBackUrlInfo(backUrlInfo)
                .setInterfaceVersion(interfaceVersion).setRenderType(renderType).setBtnClick(isBtnClick).setBtnClickArea(area);
        clickResponse = JumpUtil.dealClick(getContext(), adItemData, analysis);
        analysis.setClickResponse(clickResponse);
        reportClickEvent(analysis, isBtnClick, "", area);
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
    }

    public void reportClickEvent(Analysis analysis, boolean isBtnClick, String extraParam, int from) {
        // The third-party click report carries the raw and local touch points and the sensor angle
        // and speed. The four -999 values are passed as they stand.
        ShakeData data = new ShakeData(adItemData.getActiveButton());
        data.setSensorAngle(analysis.angle);
        data.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY,
                analysis.x, analysis.y, -999, -999, -999, -999, data, sourceAppend, analysis.triggerAction);
        analysis.setClickResponse(clickResponse).setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType());
        // With no video view, the play position is sent as -999.
        int progress = vvVideo == null ? -999 : vvVideo.getCurrentPosition();
        ReportUtil.reportVideoAdClick(adItemData, from, analysis, sourceAppend, isBtnClick, extraParam, progress);
    }

    @Override
    public void destroy() {
        // Stops the player and the loop, then releases the action view manager. The listeners stay
        // as they were set.
        release();
        if (mVivoActionViewManager != null) {
            mVivoActionViewManager.release();
        }
    }

    /** The ad's video; it keeps the positions where the play stalled. */
    public static class RewardVideoView extends VideoView {
        /**
         * Buffering-start positions in ms, in the order they happened. getStuckList returns this
         * live list.
         */
        private final List<Long> stuckList = new ArrayList<>();
        /**
         * Held from onPrepared so the volume can be changed, since VideoView has no volume setter
         * of its own.
         */
        private MediaPlayer mediaPlayer;
        private boolean mute;

        public RewardVideoView(Context context) {
            super(context);
            setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer = mp;
                    // Applies a mute that was set before the player was prepared.
                    setMute(mute);
                }
            });
            setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Only a buffering start counts as a stall. Returning false leaves the info
                    // event to any other handling.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        stuckList.add((long) getCurrentPosition());
                    }
                    return false;
                }
            });
        }

        public List<Long> getStuckList() {
            return stuckList;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
            if (mediaPlayer != null) {
                float volume = mute ? 0f : 1f;
                try {
                    // If the player is no longer usable, setVolume throws and the reference is
                    // dropped; the stored mute is applied at the next prepare.
                    mediaPlayer.setVolume(volume, volume);
                } catch (IllegalStateException e) {
                    mediaPlayer = null;
                }
            }
        }
    }

    /** The page's controls over the video: reward count-down, mute, feedback, close and the app's details. */
    public class RewardCommonView extends android.widget.RelativeLayout {
        private final TextView countDownView;
        private final TextView muteView;
        private final TextView closeView;
        private final LinearLayout topBar;
        private TextView feedbackView;

        public RewardCommonView(Context context) {
            super(context);
            int padding = DensityUtils.dp2px(context, 8);
            topBar = new LinearLayout(context);
            topBar.setGravity(Gravity.CENTER_VERTICAL);
            topBar.setPadding(padding, padding, padding, padding);
            // The count-down text stays empty until setData sets it, and the close control stays
            // hidden until showClose.
            countDownView = label(context, "");
            muteView = label(context, context.getString(R.string.reward_mute));
            closeView = label(context, context.getString(R.string.reward_close));
            closeView.setVisibility(GONE);
            topBar.addView(countDownView);
            topBar.addView(muteView);
            topBar.addView(closeView);
            LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            barParams.addRule(ALIGN_PARENT_RIGHT);
            barParams.addRule(ALIGN_PARENT_TOP);
            addView(topBar, barParams);
            // Both controls call back into the outer page, so the overlay holds no playback state
            // of its own.
            muteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rewardMuteClick();
                }
            });
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeClick();
                }
            });
        }

        private TextView label(Context context, String text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0x99000000);
            int padding = DensityUtils.dp2px(context, 6);
            view.setPadding(padding, padding / 2, padding, padding / 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            view.setLayoutParams(params);
            return view;
        }

        public void setCountDown(int seconds) {
            // Any count of 0 or less shows the earned text, as setCountDown(0) does after
            // completion.
            countDownView.setText(seconds > 0 ? getContext().getString(R.string.reward_count_down, seconds)
                    : getContext().getString(R.string.reward_earned));
        }

        public void showClose() {
            closeView.setVisibility(VISIBLE);
        }

        public void setCloseClickable(boolean clickable) {
            closeView.setClickable(clickable);
        }

        public void setMuteClickable(boolean clickable) {
            muteView.setClickable(clickable);
        }

        public void setMuteUi(boolean mute) {
            // The label names the next action, so it reads unmute while the video is muted.
            muteView.setText(mute ? R.string.reward_unmute : R.string.reward_mute);
        }

        /** 0 shows the mute control, anything else hides it. */
        public void setMute(int visibility) {
            muteView.setVisibility(visibility == 0 ? VISIBLE : GONE);
        }

        /**
         * Adds the feedback control once, at the front of the bar; repeat calls return early.
         */
        public void showSimpleFeedback() {
            if (feedbackView != null) {
                return;
            }
            feedbackView = label(getContext(), getContext().getString(R.string.reward_feedback));
            topBar.addView(feedbackView, 0);
            feedbackView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The feedback dialog pauses the video while it is shown and resumes it on
                    // dismiss, the same way the privacy dialog does.
                    new FeedBackDialog.Builder(getContext()).setAdItemData(adItemData).setSourceAppend(sourceAppend)
                            .setShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    isDialog = true;
                                    pause();
                                }
                            })
                            .setDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isDialog = false;
                                    RewardVideoAdView.this.resume();
                                }
                            }).showFeedback();
                }
            });
        }

        /** The app's details (name, version, developer, privacy, permissions) at the bottom. */
        public void createFiveElement(String sourceAppend) {
            // Each call adds another element view at the bottom of the overlay.
            AdSixElementPrivacyView elementView = new AdSixElementPrivacyView(getContext());
            elementView.setAdItemData(adItemData, sourceAppend);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(elementView, params);
        }

        /** Asks whether to give the reward up: going on plays the video on, quitting closes it. */
        public void showInterruptDialog() {
            // isDialog is set before pause, so no other resume can restart the video behind the
            // dialog.
            isDialog = true;
            RewardVideoAdView.this.pause();
            // The dialog cannot be cancelled, so back or outside taps cannot close it and leave
            // isDialog set with the video paused.
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.reward_interrupt)
                    .setPositiveButton(R.string.reward_go_on, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isDialog = false;
                            RewardVideoAdView.this.resume();
                        }
                    })
                    .setNegativeButton(R.string.reward_quit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isDialog = false;
                            // isDialog is cleared before either path. Neither path resumes
                            // playback, since both stop the player.
                            if (isQuiteVideo) {
                                dialogNewCloseClick();
                            } else {
                                dialogOldCloseClick();
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }
}
