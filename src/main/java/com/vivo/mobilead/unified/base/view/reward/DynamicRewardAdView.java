/*
 * Renders a rewarded video ad from a dynamic template and runs it from first frame to exit.
 * setData stores the ad and its config, picks a close dialog, renders the template through
 * renderView and loadVideo, and wires up the RewardEndManager, which owns the end card and the
 * in-view web page. Playback events arrive through mMediaCallback, which counts down to the
 * reward, grants it through mIsConfigVerify, reveals the close controls at a play percentage and
 * detects stalls. Template taps reach process(), and shake, slide and click gestures reach the
 * listener methods; both lead to JumpUtil.dealClick and click reports. Closing, completion and
 * stalls end in release() and showEnd(), which show the end card, an in-view page, or an external
 * web view followed by closeVideo().
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error.ClientVideoErrorCode;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NStateImage;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.unified.base.view.reward.web.RewardEndManager;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Registers itself as the template's event processor (type 0, in renderView) and as the NAnim
 * interaction listener, so the playback callback, click handlers and close flow all read and write
 * the fields below.
 */
public class DynamicRewardAdView extends IRewardAdView implements IEventProcessor, DynamicInteractionListener {

    public static final String TAG = null;

    private static final String VIDOE_COMPLETE_TOAST = null;

    private NativeImage mTagImage;
    private NativeText mTagTextNText;
    /**
     * Two-state mute icon: renderView and the mute action in process show state 1 while muted and
     * state 2 while sound is on.
     */
    public NStateImage mMuteStateImage;

    /**
     * Countdown text, close text and the divider between them; updateReward, showClose,
     * showRewardAndClose and showJustClose switch these three between visibility 1 and 2.
     */
    private NativeText mRewardCountDownNText;
    private NativeText mRewardCloseNText;
    private NativeLine mRewardCloseDividerNImage;
    /**
     * Feedback indicator; process opens the feedback dialog only while this has visibility 1.
     */
    private NativeImage mIndicatorNImage;
    public NInstall mAdBtn;

    /**
     * Interactive animation view. destroy reads its peak angle, speed and slide distance; showEnd
     * and endClose release it, and showSmartH5 pauses it.
     */
    public NAnim mNAnim;

    /**
     * Video view found in the template. removeVideoView sets it to null, so every use checks for
     * null and position reads fall back to mCurrentPos and mDuration.
     */
    public MediaArea mMediaArea;
    /**
     * Set from bit 3 of the activity control value. When true, a close tap before the reward opens
     * the interrupt dialog, and a close tap after it ends the ad without an end page.
     */
    public boolean isQuiteVideo;
    public ViewBase mHomeLay;

    /**
     * Last position and duration from onProgress, in milliseconds; they are read once the media
     * area is gone.
     */
    public long mCurrentPos;
    public long mDuration;

    /**
     * Created in the constructor, so this class never sees it null; it owns the end card and the
     * in-view web page.
     */
    public RewardEndManager mRewardEndManager;

    private int mMaterialType;

    private boolean mSmartH5 = false;//是否打开二跳
    public boolean mIsMute = false; //是否静音
    private boolean mIsEndingShown = false;//是否展示了落地页
    private boolean mIsClicked;
    private boolean mSmartH5LoadFinished = false; // 加载完成
    private boolean mSmartH5LoadError = false; // 加载失败
    public boolean mIsComplete;//是否播放完成
    /**
     * Reward flag. Every writer (onVideoStart, onProgress, handReward, cancel) checks it first, so
     * onRewardVerify is raised only when the flag changes from false to true.
     */
    public volatile boolean mIsConfigVerify = false;//是否满足激励条件
    /**
     * True once the close control is revealed by play percentage or by a playback error. Before
     * the reward, it makes a close tap open the interrupt dialog instead of going straight to the
     * end.
     */
    private boolean mIsConfigClose = false;
    public boolean mIsDialog;//是否弹出弹窗
    private boolean mHasWindowFocus;//是否拥有窗口焦点
    /**
     * Set when playback fails with no network, or when the network returns while the window is
     * unfocused; resume and onWindowFocusChanged clear it.
     */
    private boolean mIsNeedRePlay;//是否需要重播
    private boolean mIsError;//广告是否有错误
    public boolean mIsWebError;
    private boolean mIsShowInteractive = false;
    /**
     * Position saved at the last playback error; resume prepares again from here.
     */
    private long mCurrentPosition;
    /**
     * Last raw touch position recorded by dispatchTouchEvent; adEndCardClick reports it.
     */
    private int mRawX;
    private int mRawY;
    /**
     * Defaults that setData replaces from AdConfig: the play percentage that reveals close, the
     * number of progress calls between stall checks, and the seconds of play needed for the
     * reward.
     */
    private int mClosePercent = 80;
    private int mCloseLoad = 5;
    private int mRewardSecond = 30;
    /**
     * Counts onProgress calls; every mCloseLoad-th call runs a stall check against mLastPostition.
     */
    private int mProgressTime = 0;
    private long mLastPostition = 0L;
    /**
     * Countdown start in whole seconds, set by calculationCountDown.
     */
    private int mCountDown = 0;
    /**
     * Main-thread handler that posts the delayed web close button in showSmartH5.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    public String mAdReportType;
    private String mButtonUrl;//点击链路
    private boolean mIsShowPopWindowConfirm = true;
    /**
     * Seconds before the web close button appears in showSmartH5; 0 shows it at once.
     */
    private long mH5CloseBtnDelayShowTime = 0;
    public BackUrlInfo mBackUrlInfo;
    public String mSourceAppend;
    public int mVideoPolicy;
    /**
     * Gate for process(). It is false from setData until the video is prepared, and again for 500
     * ms near the end of playback.
     */
    private boolean mEnableClick = false;
    private boolean mEnableMuteClick = true;
    private boolean mIsReport = false;
    /**
     * Whether the smart H5 page was opened because playback ended; endClose uses it to choose
     * between closing the ad and returning to the video.
     */
    private boolean mCompletion = false;
    /**
     * True for material type 45; it changes how the web callbacks report clicks and load state,
     * and is passed on to the end manager.
     */
    private boolean mIsInteract = false;
    public int mRenderType;
    public int mClickResponse;
    /**
     * Comes from AdConfig; when false, renderView turns off touch interception on the media area.
     */
    private boolean isTriggerClickAfterSlide = true;

    private Context mContext;
    private DynamicInfo mDynamicInfo;
    public ADItemData mAdItemData;
    public UnifiedVivoRewardVideoAdListener mRewardVideoAdListener;
    public MediaListener mMediaListener;
    /**
     * Passed to JumpUtil.dealClick so web jumps stay in this flow. Smart H5 pages open in the end
     * manager, H5-style ads open through openUrlInWebView, and a return of false leaves the jump
     * to JumpUtil.
     */
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
        @Override
        public void globalJumpWeb(ADItemData itemData) {
            // A global web jump goes to the in-view smart page when one exists, otherwise to the
            // web view; from is 1, meaning mid-play.
            if (mSmartH5) {
                showSmartH5(false, 1);
            } else {
                openUrlInWebView(false, 1);
            }
        }

        @Override
        public boolean jumpWeb(ADItemData itemData, boolean deeplinkSuccess) {
            // A return of true tells JumpUtil that the jump has been handled here.
            if (mSmartH5) {
                showSmartH5(false, 1);
                return true;
            } else {
                if (itemData.isH5Style()) {
                    mJumpH5 = true;
                    openUrlInWebView(false, 1);
                    return true;
                }
            }
            NormalAppInfo normalAppInfo = itemData.getNormalAppInfo();
            if (mSmartH5 && normalAppInfo != null && normalAppInfo.getJumpH5() == 1) {
                showSmartH5(false, 1);
                return true;
            } else if (normalAppInfo != null && normalAppInfo.getJumpH5() == 1 && itemData.isH5Style() && !CommonHelper.isAppInstalled(mContext, normalAppInfo.getAppPackage())) {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
                return true;
            }
            return false;
        }
    };

    /**
     * Shared by the close, feedback and privacy paths: showing a dialog pauses the video and end
     * page, and dismissing it resumes them.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            dialogShow();
        }
    };
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialogHide();
        }
    };

    private boolean mJumpH5 = false;

    /**
     * Receives playback events from MediaArea once loadVideo registers it; all reward, countdown,
     * close and stall logic runs here.
     */
    public IMediaCallback mMediaCallback = new IMediaCallback() {

        // Keeps the end-of-video click re-enable from being posted more than once; nothing resets
        // it.
        public boolean mRun = false;

        public Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                enableClick();
            }
        };

        @Override
        public void onVideoPrepared() {
            // Once prepared, the real duration fixes the countdown, which is shown at its full
            // value, and clicks are enabled.
            calculationCountDown();
            updateReward(mCountDown, 0);
            enableClick();
        }

        @Override
        public void onRenderedFirstFrame() {
            // The first-frame report is sent once per view, even if the looping video starts
            // again.
            if (!mIsReportFirstFrame) {
                mIsReportFirstFrame = true;

                MediaArea mediaArea = mMediaArea;
                long duration = 0;
                if (mediaArea != null) {
                    duration = mediaArea.getStartPlayDuration();
                } else {
                    duration = 0;
                }

                ReportUtil.reportVideoFirstFrame(mAdItemData, mSourceAppend, mAdReportType, ParserField.MediaSource.VIVO + "", duration, mVideoUrl);
            }
        }

        @Override
        public void onVideoStart() {
            if (mMediaArea != null) {
                mMediaArea.hidePreview();
            }

            if (mMediaListener != null) {
                mMediaListener.onVideoStart();
                mMediaListener.onVideoPlay();
            }
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onAdShow();//激励视频回调onAdShow
            }
            // A reward time of 0 grants the reward as soon as playback starts, without waiting for
            // onProgress.
            if (!mIsConfigVerify) {
                if (mRewardSecond == 0) {
                    mIsConfigVerify = true;
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onRewardVerify();
                    }
                    showClose();
                }
            }
            // 上报媒体方上报
            ReportUtil.reportVideoStartPlay(mAdItemData, mSourceAppend, mAdReportType, ParserField.MediaSource.VIVO + "");
            // The third-party start-play event goes out once, while the first-party report above
            // runs on every start.
            if (!mIsReport) {
                mIsReport = true;
                ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.STARTPLAY, mSourceAppend);
            }
            //显示toast
            showToast();
            // Starts polling for the first positive position so the show report can be sent.
            checkExposureTask();
        }

        @Override
        public void onVideoResume() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoPause() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPause();
            }
        }

        //视频播放完成
        @Override
        public void onVideoCompletion() {
            // Completion is handled in cancel(), which grants any pending reward and moves to the
            // end page.
            cancel();
        }

        @Override
        public void onVideoError(int what, int extra, String detail) {

            // An error reveals close at once and enables clicks so the user can leave; mIsError
            // also makes resume do nothing.
            mIsConfigClose = true;//出现错误瞬间出现关闭
            mIsError = true;
            enableClick();
            showClose();
            if (null != mMediaListener) {
                mMediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(what),
                        detail));
            }

            //上一次播放位置
            if (mMediaArea != null) {
                mCurrentPosition = mMediaArea.getLastCurrentPosition();
            }

            // With no network, the video is marked for replay from mCurrentPosition once focus or
            // the network comes back.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                mIsNeedRePlay = true;
            }
            ReportUtil.reportAdShowFailed(mAdItemData, 1, mSourceAppend, mAdReportType);
        }

        @Override
        public void onProgress(long currentPosition, long duration) {

            mCurrentPos = currentPosition;
            mDuration = duration;
            // Example: at 29600 of 30000 ms the remaining 400 ms is at most 500, so clicks are
            // blocked and then enabled again 500 ms later, keeping taps away from the moment the
            // video ends.
            if ((duration - currentPosition) <= 500) {
                unableClick();
                //结束前不能点击，500毫秒后恢复
                if (!mRun) {
                    mRun = true;
                    postDelayed(mRunnable, 500);
                }

            }
            mProgressTime++;
            // Stall check, example with mCloseLoad 5: every fifth progress call compares the
            // position with the one sampled five calls earlier. If it moved less than 1000 ms, the
            // video counts as stuck; it is released, an error is reported and the end page is
            // shown.
            if (mProgressTime % mCloseLoad == 0) {
                if (Math.abs(mLastPostition - currentPosition) < 1000) {
                    //视频卡的情况，自动关闭
                    release();
                    //发送回调事件通知用户
                    if (mMediaListener != null) {
                        mMediaListener.onVideoError(new VivoAdError(ClientVideoErrorCode.PLAY_ERROR,
                                StringDecoder.decode(new byte[]{}, 220)));
                    }
                    if (null != mMediaArea) {
                        mMediaArea.recordStuckTime();
                    }
                    //连续拉流超时，关闭视频
                    showEnd(mAdItemData);
                    return;
                } else {
                    // Only sampled positions update mLastPostition, so each comparison covers
                    // mCloseLoad calls.
                    mLastPostition = currentPosition;
                }
            }
            if (!mIsConfigVerify) {
                // Example with mRewardSecond 30: the reward is granted on the first call at or
                // past 30000 ms. Integer division means 29999 ms still counts as 29 s.
                if (currentPosition / 1000 >= mRewardSecond) { //播放现在时间
                    mIsConfigVerify = true;
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onRewardVerify();
                    }
                    showClose();
                }
            }
            if (!mIsConfigVerify) {
                // The countdown shows mCountDown minus whole seconds played, for example 15 - 4 =
                // 11; it stops updating once the reward is granted.
                updateReward(mCountDown, currentPosition / 1000);
            }

            //需要判断的点是：播到某个百分比展示关闭按钮
            if (!mIsConfigClose
                    && (float) (currentPosition + 1000) / duration > (float) mClosePercent / 100) {
                mIsConfigClose = true;

                //是否已经满足激励
                if (mIsConfigVerify) {
                    showClose();
                } else {
                    showRewardAndClose();
                }
            }
        }

        @Override
        public void netWorkReceiver(int netWorkType) {

            if (mMediaArea != null) {
                // A non-zero network type means the connection is back; if the window lacks focus,
                // prepare waits for onWindowFocusChanged.
                if (netWorkType != 0) {
                    if (mHasWindowFocus) {
                        mMediaArea.prepare();
                    } else {
                        mIsNeedRePlay = true;
                    }
                }
            }
        }


    };

    /**
     * Countdown is the shorter of the video length and the reward time, in whole seconds. A 15000
     * ms video with mRewardSecond 30 gives 15, and a 45000 ms video gives 30. It stays 0 when
     * there is no media area.
     */
    private void calculationCountDown() {
        if (mMediaArea != null) {
            mCountDown = (int) Math.min(mMediaArea.getDuration() / 1000, mRewardSecond);
        }
    }

    /**
     * Grants the reward if it is still pending. It returns true only when a listener received
     * onRewardVerify, so with no listener it returns false even though the flag is now set.
     */
    private boolean handReward() {
        boolean rewarded = false;
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
                rewarded = true;
            }
            showClose();
        }
        return rewarded;
    }

    /**
     * Makes the countdown visible (1) if needed and writes prefix + remaining seconds + suffix; a
     * negative argument leaves the text unchanged.
     */
    public void updateReward(long countDown, long videoPosition) {
        //更新倒计时
        if (countDown < 0 || videoPosition < 0) {
            return;
        }
        if (mRewardCountDownNText != null) {
            if (mRewardCountDownNText.getVisibility() != 1) {
                mRewardCountDownNText.setVisibility(1);
            }
            mRewardCountDownNText.setText(StringDecoder2.decode(new byte[]{}, 46) + (countDown - videoPosition) + StringDecoder2.decode(new byte[]{}, 50));
        }
    }

    /**
     * State after the reward: countdown and divider hidden (2), close text shown (1).
     */
    public void showClose() {
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() != 2) {
            mRewardCountDownNText.setVisibility(2);
        }

        if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 2) {
            mRewardCloseDividerNImage.setVisibility(2);
        }

        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() != 1) {
            mRewardCloseNText.setVisibility(1);
        }

    }

    /**
     * State when the close percentage is reached before the reward: countdown, divider and close
     * text all shown (1).
     */
    public void showRewardAndClose() {
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() != 1) {
            mRewardCountDownNText.setVisibility(1);
        }
        if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 1) {
            mRewardCloseDividerNImage.setVisibility(1);
        }
        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() != 1) {
            mRewardCloseNText.setVisibility(1);
        }
    }

    /**
     * Shows the close text, and shows the divider only when the countdown is also visible, so the
     * divider never stands beside a hidden countdown.
     */
    public void showJustClose() {
        if (mRewardCloseNText != null) {
            mRewardCloseNText.setVisibility(1);
        }

        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() == 1 && mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 1) {
            mRewardCloseDividerNImage.setVisibility(1);
        }

    }

    /**
     * Clears mVideoUrl first. With a non-empty URL and a media area, it sets the size, ids and
     * mute state, registers mMediaCallback and starts playback; without a URL nothing plays and no
     * playback callbacks arrive.
     */
    private void loadVideo(ADItemData adItemData) {
        Video video = adItemData.getVideo();
        mVideoUrl = "";
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
            MediaArea mediaArea = mMediaArea;
            if (!TextUtils.isEmpty(mVideoUrl) && mediaArea != null) {
                mediaArea.setVideoWidth(video.getWidth());
                mediaArea.setVideoHeight(video.getHeight());
                mediaArea.setPuuid(adItemData.getPositionId());
                mediaArea.setReqId(adItemData.getRequestID());
                mediaArea.setMute(mIsMute);//是否静音
                mediaArea.setMediaCallback(mMediaCallback);

                mediaArea.prepare();
                mediaArea.start();
            }
        }
    }

    @Override
    public void initView() {
    }

    /**
     * Close counts as shown if the video's close text has visibility 1 or the end manager shows
     * its own close; the back-press toast depends on this.
     */
    private boolean isCloseShown() {
        return ((mRewardCloseNText != null && mRewardCloseNText.getVisibility() == 1) || mRewardEndManager.isCloseShown() );
    }

    /**
     * Creates the toast, a default close dialog and the end manager at once; setData may replace
     * the dialog with the retain variant.
     */
    public DynamicRewardAdView(Context context, DynamicInfo dynamicInfo, int materialType) {
        super(context);
        this.mContext = context;
        mDynamicInfo = dynamicInfo;
        mMaterialType = materialType;
        mIsInteract = mMaterialType == 45;
        mCustomToast = new CustomToast(context);

        mCloseDialog = new CloseDialog(context);

        mRewardEndManager = new RewardEndManager(context);

    }

    private CustomToast mCustomToast;

    /**
     * Shows the fixed message that onVideoStart uses when playback begins; it does nothing without
     * a toast.
     */
    public void showToast() {
        if (mCustomToast == null) {
            return;
        }
        mCustomToast.showToast(StringDecoder2.decode(new byte[]{}, 220));
    }

    public void showToast(String text) {
        if (mCustomToast != null) {
            mCustomToast.showToast(text);
        }
    }

    public void cancelToast() {
        if (mCustomToast != null) {
            mCustomToast.cancel();
        }
    }

    private VDialog<ADItemData> mCloseDialog;

    /**
     * Sets the area listener again on each call, so a tap reads the current mAdItemData. Areas 501
     * and 504 close the ad and 502 resumes playback; 503 and 505 go to endingBtnClick and
     * endingClick.
     */
    public void showInterruptDialog() {
        mCloseDialog.setAreaClickListener(new DialogAreaClickListener() {
            @Override
            public void onAreaClickListener(int areaCode, CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction) {
                ADItemData adItemData = mAdItemData;
                switch (areaCode) {
                    case 501:
                        closeVideo();
                        break;
                    case 502:
                        //继续播放
                        resume();
                        break;
                    case 503:
                        if (adItemData != null && coordinateInfo != null) {
                        	endingBtnClick(coordinateInfo.getX(), coordinateInfo.getY(), areaCode, mAdItemData, triggerAction);
						}
                        break;
                    case 504:
                        //结束播放
                        if (adItemData != null) {
                            dialogNewCloseClick();
                        }
                        break;
                    case 505:
                        if (adItemData != null) {
                        	endingClick(coordinateInfo.getX(), coordinateInfo.getY(), areaCode, adItemData, triggerAction);
						}
                        break;
                    default:
                        break;
                }
            }
        });
        mCloseDialog.setDismissListener(dismissListener);
        mCloseDialog.setShowListener(showListener);
        mCloseDialog.show();
    }

    /**
     * Does nothing unless the context is an Activity that is not finishing. It then fills the
     * report fields, lets JumpUtil perform the jump with the given listener, and reports the click
     * with the given from code.
     */
    private void adClick(Analysis analysis, boolean isBtnClick, int from, JumpUtil.JumpListener jumpListener) {
        Context context = getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                analysis.setSourceAppend(mSourceAppend)
                        .setAdType(mAdReportType).setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(1)
                        .setRenderType(mRenderType).setBtnClick(analysis.dfrom == 2);
                JumpUtil.dealClick(context, mAdItemData, analysis, jumpListener);
                reportClickEvent(analysis, isBtnClick, "", from);
            }
        }
    }

    /**
     * Works like adClick but has no jump listener. It reports the last touch position from
     * dispatchTouchEvent with zero angle and speed, and always uses from -2.
     */
    private void adEndCardClick(Analysis analysis) {
        Context context = getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                analysis.setSourceAppend(mSourceAppend)
                        .setAdType(mAdReportType).setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(1)
                        .setRenderType(mRenderType)
                        .setRawX(mRawX).setRawY(mRawY)
                        .setSpeed(0).setAngle(0)
                        .setBtnClick(analysis.dfrom == 2);
                JumpUtil.dealClick(context, mAdItemData, analysis);
                reportClickEvent(analysis, false, StringDecoder.decode(new byte[]{}, 130), -2);
            }
        }
    }

    /**
     * Sends the third-party click with -999 in the unused coordinate slots, then the first-party
     * click after copying click response, source and ad type into the Analysis.
     */
    public void reportClickEvent(Analysis analysis, boolean isBtnClick, String extraParam, int from) {
        ShakeData data = new ShakeData(mAdItemData.getActiveButton());
        data.setSensorAngle(analysis.angle);
        data.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData,
                Constants.AdEventType.CLICK,
                analysis.rawX,
                analysis.rawY,
                analysis.x,
                analysis.y,
                -999,
                -999,
                -999,
                -999,
                data,
                mSourceAppend,
                analysis.triggerAction);
        ADItemData adItemData = mAdItemData;
        Map<String, String> reportParams = new HashMap<>();
        if (from == 3 || from == 4 || from == 505 || from == 503) {
            if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getClickRewardStyleType() == 1) {
                List<RetentionPopWinStyleConfig> clickRewardStyleList = adItemData.getAdConfig().getClickRewardStyleList();
                if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                    RetentionPopWinStyleConfig retentionPopWinStyleConfig = clickRewardStyleList.get(0);
                    if (retentionPopWinStyleConfig != null) {
                        int config = retentionPopWinStyleConfig.getTriggeringBehavior();
                        //点击按钮
                        if (from == 505 || from == 503) {
                            if (config >= 10) {
                                reportParams.put(StringDecoder.decode(new byte[]{}, 238), String.valueOf(10));
                            }
                        }else {
                            if (config > 0) {
                                reportParams.put(StringDecoder2.decode(new byte[]{}, 187), String.valueOf(config));
                            }
                        }
                    }
                }
            }
        }

        if (from == 505) {
            reportParams.put(StringDecoder2.decode(new byte[]{}, 240), String.valueOf(0));
        } else if (from == 503) {
            reportParams.put(StringDecoder2.decode(new byte[]{}, 210), String.valueOf(1));
        }
        analysis.setClickResponse(mClickResponse).setSourceAppend(mSourceAppend).
                setAdType(mAdReportType).setInterfaceVersion(1);
        ReportUtil.reportVideoAdClick(mAdItemData, -1, analysis, ParserField.MediaSource.VIVO + "", isBtnClick, extraParam, -999);
    }

    /**
     * Pauses the video and end page while a dialog is up. dialogHide clears mIsDialog before
     * calling resume, because resume does nothing while it is set.
     */
    public void dialogShow() {
        mIsDialog = true;
        pause();
    }

    public void dialogHide() {
        mIsDialog = false;
        resume();
    }

    //新版兼容方法积极关闭
    public void dialogNewCloseClick() {
        closeVideo();
    }


    /**
     * Does nothing while a dialog is up or after a playback error. A pending replay first releases
     * the player and prepares it again at the saved position; then the video or the end page
     * resumes, whichever is showing.
     */
    @Override
    public void resume() {
        if (!mIsDialog && !mIsError) {
            MediaArea mediaArea = mMediaArea;

            if (mIsNeedRePlay && mediaArea != null) {
                mIsNeedRePlay = false;
                mediaArea.release();
                mediaArea.prepare(mCurrentPosition);
            }
            if (!mRewardEndManager.isEndShown()) {
                if (mediaArea != null) {
                    mediaArea.resume();
                }
            } else {
                mRewardEndManager.resume();
            }
        }
    }

    @Override
    public void pause() {
        if (mMediaArea != null) {
            mMediaArea.pause();
        }
        mRewardEndManager.pause();
    }

    /**
     * After this mMediaArea is null, so later position reads use mCurrentPos instead.
     */
    public void removeVideoView() {
        if (mMediaArea != null) {
            mMediaArea.release();
            mMediaArea.setVisibility(2);
            mMediaArea = null;
        }
    }

    private void closeVideo() {
        closeVideo(false);
    }

    /**
     * Raises onAdClose, reports the close with the current position (0 with no video), releases
     * playback and finishes the host Activity. isEnd selects the end-flow report, and its content
     * differs for a completed play without errors.
     */
    public void closeVideo(boolean isEnd) {
        int position = 0;//没有时长也上报0

        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClose();
        }

        if (mMediaArea != null) {
            position = mMediaArea.getCurrentPosition();
        }
        if (!isEnd) {
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType, 1, position, 7);
        } else {
            String reportContent = StringDecoder.decode(new byte[]{}, 82);
            if (mIsComplete && !mIsError) {
                reportContent = StringDecoder2.decode(new byte[]{}, 57);
            }
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType, -1, position, 16, reportContent, -1, null);
        }
        release();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Re-enables mute taps, cancels the toast, releases playback and shuts down the exposure
     * poller; stall, close, completion and destroy paths all reach it.
     */
    public void release() {
        mEnableMuteClick = true;
        cancelToast();
        if (mMediaArea != null) {
            mMediaArea.release();
        }
        try {
            if (null != mExecutorService) {
                mExecutorService.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records raw coordinates after normal dispatch, so adEndCardClick can report where the user
     * touched.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
        mRawX = (int) event.getRawX();
        mRawY = (int) event.getRawY();
        return dispatchTouchEvent;
    }

    /**
     * When FiveElementCheckUtil says the app details should not show, all six text views are
     * hidden (2). Otherwise each empty text is filled from NormalAppInfo, and text the template
     * already set is kept.
     */
    private void renderFiveElement(ViewBase virtualView, ADItemData adItemData) {
        ViewBase nNameNText = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 104));
        ViewBase versionNameNText = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 221));
        ViewBase nPermeateNText = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 176));
        ViewBase nDetailDescNText = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 53));
        ViewBase policyContentNText = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 229));
        ViewBase nameNText = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 25));

        if (!FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (nNameNText != null) {
                nNameNText.setVisibility(2);
            }
            if (versionNameNText != null) {
                versionNameNText.setVisibility(2);
            }
            if (nPermeateNText != null) {
                nPermeateNText.setVisibility(2);
            }
            if (nDetailDescNText != null) {
                nDetailDescNText.setVisibility(2);
            }
            if (policyContentNText != null) {
                policyContentNText.setVisibility(2);
            }
            if (nameNText != null) {
                nameNText.setVisibility(2);
            }
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (nNameNText instanceof NativeText) {
                NativeText nativeText = (NativeText) nNameNText;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(normalAppInfo.getName());
                }
            }
            if (versionNameNText instanceof NativeText) {
                NativeText nativeText = (NativeText) versionNameNText;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(StringDecoder2.decode(new byte[]{}, 33) + normalAppInfo.getVersionName());
                }
            }
            if (nPermeateNText instanceof NativeText) {
                NativeText nativeText = (NativeText) nPermeateNText;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    // Size is divided by 1024 with integer division before the unit suffix is
                    // added; for example 20480 becomes 20.
                    nativeText.setText((normalAppInfo.getSize() / 1024) + StringDecoder2.decode(new byte[]{}, 56));
                }
            }
            if (nDetailDescNText instanceof NativeText) {
                NativeText nativeText = (NativeText) nDetailDescNText;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(StringDecoder2.decode(new byte[]{}, 243));
                }
            }
            if (policyContentNText instanceof NativeText) {
                NativeText nativeText = (NativeText) policyContentNText;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(StringDecoder.decode(new byte[]{}, 239));
                }
            }
            if (nameNText instanceof NativeText) {
                NativeText nativeText = (NativeText) nameNText;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(normalAppInfo.getDeveloper());
                }
            }
        }
    }

    /**
     * Finds the tag text and image inside the tag container and builds the tag string, then
     * applies it here and in the end manager so the video and end pages match.
     */
    private void renderTagAndDislike(ViewBase virtualView, ADItemData adItemData, Context context) {

        // 标签和广告来源
        ViewBase nTagNContainer = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 137));
        if (nTagNContainer != null) {
            ViewBase tagTextNText = nTagNContainer.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 60));
            if (tagTextNText instanceof NativeText) {
                mTagTextNText = (NativeText) tagTextNText;
            }
            ViewBase tagImage = nTagNContainer.findViewBaseByName(StringDecoder.decode(new byte[]{}, 58));
            if (tagImage instanceof NativeImage) {
                mTagImage = (NativeImage) tagImage;
            }
        }

        String tag = adItemData.getAdText();
        String tagSuffix = adItemData.getTag();
        if (tagSuffix == null) {
            tagSuffix = "";
        }

        Bitmap logoIcon = MaterialHelper.from().getBitmap(adItemData.getAdLogo());

        // With no logo bitmap, the ad text becomes a prefix of the tag: at most 4 characters when
        // checkCnString accepts it, 8 otherwise. For example, a 10-character text it rejects keeps
        // its first 8 characters.
        if (logoIcon == null) {
            if (!TextUtils.isEmpty(tag)) {
                if (Utils.checkCnString(tag)) {
                    tag = tag.length() > 4 ? tag.substring(0, 4) : tag;
                } else {
                    tag = tag.length() > 8 ? tag.substring(0, 8) : tag;
                }
                tagSuffix = tag + tagSuffix;
            }
        }

        renderTag(tagSuffix, logoIcon);

        ViewBase indicatorNImage = null;
        if (nTagNContainer != null) {
            indicatorNImage = nTagNContainer.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 113));
        }
        if (indicatorNImage instanceof NativeImage) {
            mIndicatorNImage = (NativeImage) indicatorNImage;
            // A bundled indicator drawable is used only when the template gives no source.
            if (com.vivo.advv.TextUtils.isEmpty(mIndicatorNImage.getSrc())) {
                mIndicatorNImage.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.decode(new byte[]{}, 248)), true);
            }
        }

        mRewardEndManager.renderTag(tagSuffix, logoIcon);

    }


    /**
     * With app info, it shows a rating clamped to between 4.0 and 5.0 plus the download count.
     * Without app info, it hides (2) all five rating and download views.
     */
    private void renderRatingAndDownloadNum(ViewBase nContainer, ADItemData adItemData, Context context) {
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();

        ViewBase nRatingView = nContainer.findViewBaseByName(StringDecoder.decode(new byte[]{}, 88));
        ViewBase scoreNText = nContainer.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 132));
        ViewBase nAverageScoreNText = nContainer.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 190));
        ViewBase downloadNTextNText = nContainer.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 255));
        ViewBase downloadNIconNImage = nContainer.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 189));

        if (normalAppInfo != null) {
            float score = 5.0f;
            if (normalAppInfo != null) {
                score = normalAppInfo.getScore();
                // Clamp example: a score of 3.2 shows as 4.0 and 5.6 shows as 5.0.
                score = score < 4.0f ? 4.0f : score;
                score = score > 5.0f ? 5.0f : score;
            } else {
                score = 4.0f;
            }

            if (nRatingView instanceof NRating) {
                ((NRating) nRatingView).setRating(score);
            }

            if (scoreNText instanceof NativeText) {
                NativeText nativeText = (NativeText) scoreNText;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(score + "");
                }
            }

            if (downloadNTextNText instanceof NativeText) {
                NativeText nativeText = (NativeText) downloadNTextNText;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    String downloadCount = normalAppInfo.getDownloadCount();
                    // An empty download count leaves the text empty, so the suffix never appears
                    // alone.
                    if (!com.vivo.advv.TextUtils.isEmpty(downloadCount)) {
                        nativeText.setText(downloadCount + StringDecoder2.decode(new byte[]{}, 9));
                    }
                }
            }

            if (downloadNIconNImage instanceof NativeImage) {
                NativeImage nativeImage = (NativeImage) downloadNIconNImage;
                if (com.vivo.advv.TextUtils.isEmpty(nativeImage.getSrc())) {
                    nativeImage.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 254)), true);
                }
            }
        } else {
            if (nRatingView != null) {
                nRatingView.setVisibility(2);
            }
            if (scoreNText != null) {
                scoreNText.setVisibility(2);
            }
            if (nAverageScoreNText != null) {
                nAverageScoreNText.setVisibility(2);
            }
            if (downloadNTextNText != null) {
                downloadNTextNText.setVisibility(2);
            }
            if (downloadNIconNImage != null) {
                downloadNIconNImage.setVisibility(2);
            }
        }
    }

    /**
     * A logo bitmap goes into the tag image; without one the image is hidden (2) and the text
     * carries the ad text. An empty tag keeps the template's text.
     */
    public void renderTag(String tag, Bitmap logInfo) {
        if (logInfo != null) {
            if (mTagImage != null) {
                mTagImage.setBitmap(logInfo);
            }
        } else {
            if (mTagImage != null) {
                mTagImage.setVisibility(2);
            }
        }

        if (mTagTextNText != null && !TextUtils.isEmpty(tag)) {
            mTagTextNText.setText(tag);
        }
    }

    /**
     * Keeps references to the close text, divider and countdown and hides all three; only
     * updateReward and the show methods make them visible during playback.
     */
    private void renderRewardCloseAndCount(ViewBase nContainer) {
        //关闭按钮
        ViewBase nativeTextNText = nContainer.findViewBaseByName(StringDecoder.decode(new byte[]{}, 50));
        if (nativeTextNText instanceof NativeText) {
            nativeTextNText.setVisibility(2);
            mRewardCloseNText = (NativeText) nativeTextNText;
            if (com.vivo.advv.TextUtils.isEmpty(mRewardCloseNText.getText())) {
                mRewardCloseNText.setText(StringDecoder.decode(new byte[]{}, 249));
            }
        }

        ViewBase nCloseDivisionLineNImage = nContainer.findViewBaseByName(StringDecoder.decode(new byte[]{}, 214));
        if (nCloseDivisionLineNImage instanceof NativeLine) {
            nCloseDivisionLineNImage.setVisibility(2);
            mRewardCloseDividerNImage = (NativeLine) nCloseDivisionLineNImage;
        }

        ViewBase nTextNText = nContainer.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 30));
        if (nTextNText instanceof NativeText) {
            nTextNText.setVisibility(2);
            mRewardCountDownNText = (NativeText) nTextNText;
        }
    }

    /**
     * Binds template views to fields and configures the media area, then registers this view as
     * event processor, adds the content view and starts the video. Nothing is bound unless the
     * dynamic view is an IContainer, and nothing plays without a VafContext.
     */
    private void renderView(final ADItemData adItemData, AdParams adParams, Context context) {
        if (adParams != null) {
            mSourceAppend = adParams.getSourceAppend();
        }
        // setData passes null adParams, so mSourceAppend keeps the value setData gave it and
        // mVideoPolicy becomes 0.
        mVideoPolicy = adParams == null ? 0 : adParams.getVideoPolicy();
        View contentView = mDynamicInfo.getDynamicView();
        if (contentView instanceof IContainer) {

            IContainer container = (IContainer) contentView;
            ViewBase contentVB = container.getVirtualView();
            if (contentVB != null) {

                mHomeLay = contentVB.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 129));
                if (mHomeLay != null) {
                    mHomeLay.setVisibility(1);
                }
                // The end manager is attached before the tag, rating and button renderers, because
                // they call into it as well.
                mRewardEndManager.attach(this, contentVB);

                ViewBase nVideoNImageView = contentVB.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 109));
                if (nVideoNImageView instanceof MediaArea) {
                    MediaArea mediaArea = (MediaArea) nVideoNImageView;
                    mMediaArea = mediaArea;
                    mediaArea.setEnableStuckSwitch(true);
                    Video video = adItemData.getVideo();
                    if (video != null) {
                        mediaArea.setVideoWidth(video.getWidth());
                        mediaArea.setVideoHeight(video.getHeight());
                    }
                    mediaArea.setPuuid(adItemData.getPositionId());
                    mediaArea.setReqId(adItemData.getRequestID());
                    if (!isTriggerClickAfterSlide) {
                        mediaArea.setOnTouchListenerIntercept(false);
                    }
                    //视频循环播放
                    mediaArea.setNeedLooper(true);
                    mediaArea.setMute(mIsMute);
                }

                // 新版视频是否显示静音按钮
                int videoMode = AdDataUtil.getNativeMaterialMode(adItemData);
                // The mute icon appears only for material mode 4; for any other mode it is hidden
                // (2).
                boolean isVideo = videoMode == 4;
                ViewBase muteNStateImage = contentVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 172));
                if (muteNStateImage instanceof NStateImage) {
                    mMuteStateImage = (NStateImage) muteNStateImage;
                    if (isVideo) {
                        String state1Src = mMuteStateImage.getState1Src();
                        String state2Src = mMuteStateImage.getState2Src();
                        // If the template lacks either state image, both fall back to bundled
                        // assets, so the two images always come from the same source.
                        if (com.vivo.advv.TextUtils.isEmpty(state1Src) || com.vivo.advv.TextUtils.isEmpty(state2Src)) {
                            state1Src = StringDecoder2.decode(new byte[]{}, 13);
                            state2Src = StringDecoder.decode(new byte[]{}, 214);
                        }
                        Bitmap bitmap1 = AssetsTool.getBitmap(context, state1Src);//静音
                        Bitmap bitmap2 = AssetsTool.getBitmap(context, state2Src);//非静音
                        // State bitmaps are replaced only when both of them load.
                        if (bitmap1 != null && bitmap2 != null) {
                            mMuteStateImage.setStateBitmaps(new Bitmap[]{bitmap1, bitmap2});
                        }
                        if (mIsMute) {
                            mMuteStateImage.showState1Src();
                        } else {
                            mMuteStateImage.showState2Src();
                        }
                    } else {
                        muteNStateImage.setVisibility(2);
                    }
                }

                renderTagAndDislike(contentVB, adItemData, context);
                renderRewardCloseAndCount(contentVB);

                //隐私合规信息
                renderFiveElement(contentVB, adItemData);

                renderRatingAndDownloadNum(contentVB, adItemData, context);
                mRewardEndManager.renderRatingAndDownloadNum(context);

                ViewBase nClickInstallNText = contentVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 36));
                if (nClickInstallNText instanceof NInstall) {
                    mAdBtn = (NInstall) nClickInstallNText;
                    mAdBtn.setText(adItemData);
                }
                mRewardEndManager.renderAdBtn();

                ViewBase nAnim = contentVB.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 171));
                if (nAnim instanceof NAnim) {
                    mNAnim = (NAnim) nAnim;
                    // The button URL from the animation view is sent with the show and click
                    // reports.
                    mButtonUrl = mNAnim.getUrl();
                    mNAnim.setInteractionListener(this);
                    ViewBase nAnimhand = contentVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 253));
                    // mAdItemData already holds adItemData here, because setData assigns it before
                    // rendering.
                    mNAnim.setAnimationRes(mAdItemData, nAnimhand);
                }
            }

            if (mDynamicInfo != null) {
                VafContext vafContext = mDynamicInfo.getVafContext();
                if (null != vafContext) {
                    // Registers this view for event type 0 before the content is added and the
                    // video is started.
                    vafContext.getEventManager().register(0, this);
                    addView(contentView);
                    loadVideo(adItemData);
                }
            }
        }
    }

    private ScheduledExecutorService mExecutorService;
    private String mVideoUrl;

    /**
     * Polls every 100 ms from time 0 on one background thread. The first tick with a positive
     * position sends the show reports and shuts the executor down; release() also shuts it down if
     * playback ends first.
     */
    private void checkExposureTask() {
        mExecutorService = new ScheduledThreadPoolExecutor(1);
        mExecutorService.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Uses the last progress position once the media area has been removed.
                int currentPosition = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
                if (currentPosition > 0) {
                    reportShowEvent();
                    mExecutorService.shutdown();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    private void reportShowEvent() {
        ReportUtil.dynamicReportAdShow(mAdItemData, mSourceAppend, mAdReportType, ParserField.MediaSource.VIVO + "", 1, mButtonUrl);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.SHOW, mSourceAppend);
        AppStoreBroadcast.send();
    }

    /**
     * Must run before anything is shown. It stores the ad, picks the close dialog, blocks clicks
     * until the video is prepared, copies AdConfig limits over the defaults, renders the template,
     * then wires up and renders the end manager's web page.
     */
    @Override
    public void setData(final ADItemData adItemData, BackUrlInfo backUrlInfo, final String sourceAppend, int renderType, int videoType) {
        mAdItemData = adItemData;
        mBackUrlInfo = backUrlInfo;
        this.mSourceAppend = sourceAppend;
        mAdReportType = adItemData.getAdReportType();
        mRenderType = renderType;
        mSmartH5 = AdItemDataUtil.isSmartH5(adItemData);
        if (null != adItemData) {
            if (adItemData.getAdConfig() != null && mContext != null) {
                // Click-reward style 1 uses the retain dialog unless the content-incentive type is
                // 1; every other config uses the plain close dialog.
                if (adItemData.getAdConfig().getClickRewardStyleType() == 1 && adItemData.getAdConfig().getShowContentIncentiveAdType() != 1) {
                    mCloseDialog = new CloseVideoRetainDialog(mContext);
                } else {
                    mCloseDialog = new CloseDialog(mContext);
                }
            }
            if (mCloseDialog != null) {
                mCloseDialog.bindData(adItemData);
            }

        }

        // Clicks stay disabled until onVideoPrepared enables them.
        unableClick();
        AdConfig adConfig = adItemData.getAdConfig();
        if (null != adConfig) {
            // 是否不允许播放完成后返回
            isQuiteVideo = CommonHelper.getBit(adConfig.getActivityControl(), 3) == 1;
            mClosePercent = adConfig.getPlayPercentCloseBtn();
            mCloseLoad = adConfig.getVideoLoadCloseBtn();
            mIsShowPopWindowConfirm = adConfig.getPlayEndInteraction() == 2;
            mRewardSecond = adConfig.getIncentiveVideoGetRewardSec();
            mH5CloseBtnDelayShowTime = adConfig.getH5CloseBtnDelayShowTime();
            isTriggerClickAfterSlide = adConfig.isTriggerClickAfterSlide();
        }
        // The end manager gets its data before renderView, which attaches it and renders tag,
        // rating and button into it.
        mRewardEndManager.setData(adItemData, sourceAppend, backUrlInfo, renderType, videoType);

        renderView(adItemData, null, mContext);

        mRewardEndManager.setSmartH5(mSmartH5);
        mRewardEndManager.setInteract(mIsInteract);
        // Web page events from the end manager: clicks are reported only for interactive ads, and
        // load finish or error sets the flags showSmartH5 uses to decide on the close button.
        mRewardEndManager.setRewardWebViewCallback(new RewardWebViewCallback() {

            // The landing-page report goes out on the first finished load only.
            private boolean mReportLandingPage = false;
            @Override
            public void onClick(int btnClickArea, boolean isRewardImpact, Constants.TriggerAction triggerAction) {
                if (mIsInteract) {
                    // Web clicks carry no coordinates, so -999 is reported for all four.
                    Analysis analysis = new Analysis().setRawX(-999).setRawY(-999).setX(-999).setY(-999).setAngle(0).setSpeed(0).setScene(6).setBtnClickArea(1).setTriggerAction(triggerAction);
                    reportClickEvent(analysis, false, "", -1);
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onAdClick();
                    }
                }
            }

            @Override
            public void onProgress() {

            }

            @Override
            public void onFinish(String url) {
                // For interactive ads a finished load clears the web error flag; for the others it
                // marks the smart page as loaded.
                if (DynamicRewardAdView.this.mIsInteract) {
                    DynamicRewardAdView.this.mIsWebError = false;
                } else {
                    mSmartH5LoadFinished = true;
                    if (!mReportLandingPage) {
                        ReportUtil.reportLandingPage(mAdItemData, StringDecoder2.decode(new byte[]{}, 201), sourceAppend, "");
                        mReportLandingPage = true;
                    }
                }
            }

            @Override
            public void onError() {
                mIsWebError = true;
                mSmartH5LoadError = true;
            }
        });
        mRewardEndManager.renderWeb();
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mMediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.mRewardVideoAdListener = listener;
    }

    /**
     * Guards the once-only report in onRenderedFirstFrame.
     */
    private boolean mIsReportFirstFrame;

    /**
     * Reports the animation's peak angle, speed and slide distance (all 0 with no animation), then
     * releases playback and tears down the end manager and the dynamic template.
     */
    @Override
    public void destroy() {
        double maxAngle = 0;
        double maxSpeed = 0;
        double maxSlideDistance = 0;
        if (null != mNAnim) {
            maxAngle = mNAnim.getMaxAngle();
            maxSpeed = mNAnim.getMaxSpeed();
            maxSlideDistance = mNAnim.getMaxSlideDistance();
        }
        ReportUtil.reportAdOver(mAdItemData, mSourceAppend, maxAngle, maxSpeed, maxSlideDistance);
        release();
        mRewardEndManager.destroy();
        if (mDynamicInfo != null) {
            mDynamicInfo.destroy();
        }
    }

    /**
     * 普通关闭点击
     */
    public void closeClick() {
        normalCloseClick();
    }

    /**
     * 简单抽取下通用方法
     */
    private void normalCloseClick() {
        if (isQuiteVideo) {//不允许播放完成后返回
            if (mIsConfigVerify) {
                closeVideo();
            } else {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
                showInterruptDialog();
            }
        } else {
            if (mIsConfigVerify) {
                release();
                showEnd(mAdItemData);
            } else {
                if (mIsConfigClose || mIsError) {
                    if (mMediaArea != null) {
                        mMediaArea.pause();
                    }
                    showInterruptDialog();
                } else {
                    release();
                    showEnd(mAdItemData);
                }
            }
        }
    }

    /**
     * Opens the ad's web page through CommonHelper with the current position. isFinished is true
     * only for mid-play jumps after an error or completion, and the report content changes for a
     * completed play without errors.
     */
    private void openUrlInWebView(boolean isEnd, int from) {
        String reportContent = StringDecoder2.decode(new byte[]{}, 36);
        boolean isFinished = !isEnd && (mIsError || mIsComplete);
        if (mIsComplete && !mIsError) {
            reportContent = StringDecoder2.decode(new byte[]{}, 82);
        }
        int position = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
        CommonHelper.openUrlInWebView(mContext, mAdItemData, false, false, mBackUrlInfo, mSourceAppend, -1, 1,
                mRenderType, isFinished, reportContent, position, isEnd, from);
    }

    public void hideHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(2);
        }
    }

    public void showHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(1);
        }
    }

    /**
     * With no render HTML, the video view is removed and one of three follows: the smart page, an
     * external H5 page followed by closing, or the end card with a landing-page report. With
     * render HTML, the page opens in a web view and the ad closes.
     */
    private void showEnd(ADItemData adItemData) {
        if (mNAnim != null) {
            mNAnim.release();
        }

        // From here on, back presses show no toast.
        mIsEndingShown = true;

        if (TextUtils.isEmpty(adItemData.getRenderHtml())) {
            removeVideoView();
            if (mSmartH5) {
                showSmartH5(true, 2);
            } else {
                if (adItemData.isH5Style()) {
                    openUrlInWebView(true, 2);
                    closeVideo(true);
                } else {
                    hideHome();
                    mRewardEndManager.showEndCard();
                    ReportUtil.reportLandingPage(adItemData, StringDecoder2.decode(new byte[]{}, 240), mSourceAppend, "");
                }
            }
        } else {
            removeVideoView();
            CommonHelper.openUrlInWebView(getContext(), adItemData, false, false,
                    mBackUrlInfo, mSourceAppend, -1, 1, mRenderType, false, "", -1, false);
            closeVideo();
        }
    }

    /**
     * Shows the end manager's web page. completion false means a mid-play jump, so the video is
     * paused and endClose can return to it. This class passes from 1 for mid-play and 2 at the
     * end. Exceptions are logged, not thrown.
     */
    private void showSmartH5(boolean completion, int from) {
        try {
            mCompletion = completion;
            if (!completion) {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
            }
            if (mNAnim != null) {
                mNAnim.pauseAnimation();
            }
            if (mRewardEndManager != null) {
                // With a delay set, the close button stays hidden unless the page has already
                // failed without finishing, and it appears after the delay; for example, 3 becomes
                // 3000 ms.
                if (mH5CloseBtnDelayShowTime > 0) {
                    if (!mSmartH5LoadFinished && mSmartH5LoadError) {
                        mRewardEndManager.showClose();
                    } else {
                        mRewardEndManager.hideClose();
                    }
                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(from);
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRewardEndManager.showClose();
                        }
                    }, mH5CloseBtnDelayShowTime * 1000);
                } else {
                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(from);
                    mRewardEndManager.showClose();
                }
            }
        } catch(Exception e) {
            Logger.w(StringDecoder.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 227) + e.getMessage());
        }
    }

    /**
     * 落地页关闭按钮
     */
    public void endClose() {
        // Closes the ad when the page came from completion or is not a smart page. Otherwise it
        // returns from a mid-play smart page to the video, resuming animation and playback and
        // hiding the web page.
        try {
            if (mCompletion || !mSmartH5) {
                if (mNAnim != null) {
                    mNAnim.release();
                }
                closeVideo(true);
                ReportUtil.reportVideoRemove(mAdItemData, mSourceAppend);
            } else {
                if (mNAnim != null) {
                    mNAnim.resumeAnimation();
                }
                if (mMediaArea != null) {
                    mMediaArea.resume();
                }
                showHome();
                mRewardEndManager.hide();
            }
        } catch(Exception e) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 145) + e.getMessage());
        }
    }

    private void unableClick() {
        mEnableClick = false;
    }

    private void enableClick() {
        mEnableClick = true;
    }

    //点击视频控制按钮
    @Override
    public boolean process(EventData data) {
        if (null != data && data.mVB != null && data.mContainer != null) {
            // Drops taps while clicks are disabled, for example before the video is prepared.
            if (!mEnableClick) {
                return true;
            }
            ViewBase vb = data.mVB;
            String action = vb.getAction();
            int rawX = data.rawX;
            int rawY = data.rawY;
            int x = data.x;
            int y = data.y;
            Logger.d(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 131) + action + StringDecoder2.decode(new byte[]{}, 99) + data.mView.getVisibility() + StringDecoder.decode(new byte[]{}, 230) + data.mVB.decideFinalVisibility());
            if (StringDecoder2.decode(new byte[]{}, 114).equals(action)) {//点击容器主体事件
                String appDeepLink = "";
                boolean isAutoDL = data.mVB.isAutoDL();
                if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                    String extra = data.mVB.getActionParam();
                    if (!com.vivo.advv.TextUtils.isEmpty(extra)) {
                        try {
                            JSONObject jsonObject = new JSONObject(extra);
                            // An optional deep link is read from the view's JSON action parameter;
                            // bad JSON is logged and leaves it empty.
                            appDeepLink = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{47, 112, 76, 55, 109, 80, 79, 121, 119, 75, 88, 69, 10}, 157), jsonObject);
                        } catch (Exception e) {
                            Logger.w(StringDecoder.decode(new byte[]{}, 84), "" + e.getMessage());
                        }
                    }
                }

                // The tap counts as an ad click: JumpUtil decides the jump, and mJumpListener can
                // keep web jumps in view.
                dynamicAdClick(null, new Analysis()
                                .setAutoDownload(isAutoDL)
                                .setRawX(rawX)
                                .setRawY(rawY)
                                .setX(x)
                                .setY(y)
                                .setTriggerAction(Constants.TriggerAction.CLICK),
                        appDeepLink, mButtonUrl, mJumpListener);
            } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                data.mVB.isAutoDL();
                String appDeepLink = "";
                if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.mVB.getActionParam());
                        appDeepLink = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 178), jsonObject);
                    } catch (Exception e) {
                        Logger.w(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 201) + e.getMessage());
                    }
                }
                //上报点击事件
                Analysis analysis = new Analysis()
                        .setRawX(rawX)
                        .setRawY(rawY)
                        .setX(x)
                        .setY(y)
                        .setClickResponse(mClickResponse)
                        .setSourceAppend(mSourceAppend)
                        .setAdType(mAdReportType).setInterfaceVersion(1).setTriggerAction(Constants.TriggerAction.CLICK);
                // Other actions send a click report without a jump.
                ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, appDeepLink, ParserField.MediaSource.VIVO + "", "", -1, mButtonUrl);

            }

            //小i按钮事件
            if (StringDecoder.decode(new byte[]{}, 67).equals(action)) {//弹出小i反馈，提供跳转支持
                // Feedback opens only while the indicator has visibility 1. The event is consumed
                // either way, so the later action checks are skipped.
                if (mIndicatorNImage != null && mIndicatorNImage.getVisibility() == 1) {
                    int position = Gravity.CENTER;
                    float offY = 0;
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        try {
                            JSONObject jsonObject = new JSONObject(data.mVB.getActionParam());
                            int gravity = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 192), jsonObject);
                            // Gravity 1 or an unknown value centers the dialog, 2 places it at the
                            // bottom and 3 at the top; offY comes from the same JSON.
                            switch (gravity) {
                                case 1:
                                    position = Gravity.CENTER;
                                    break;
                                case 2:
                                    position = Gravity.BOTTOM;
                                    break;
                                case 3:
                                    position = Gravity.TOP;
                                    break;
                                default:
                                    position = Gravity.CENTER;
                                    break;
                            }
                            offY = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 139), jsonObject);
                        } catch (Exception e) {
                            Logger.w(StringDecoder2.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 29) + e.getMessage());
                        }
                    }
                    // The shared show and dismiss listeners pause playback while feedback is open.
                    new FeedBackDialog.Builder(mContext).setAdItemData(mAdItemData).setSourceAppend(mSourceAppend)
                            .setShowListener(showListener).setDismissListener(dismissListener).showFeedback(position, offY);
                }
                return true;
            }
            if (StringDecoder.decode(new byte[]{}, 51).equals(action)) {//播放
                ViewBase parent = data.mContainer.getVirtualView();
                if (parent != null) {
                    ViewBase v = parent.findViewBaseByName(StringDecoder.decode(new byte[]{}, 173));
                    if (v instanceof MediaArea) {
                        ((MediaArea) v).start();
                    }
                }
            } else if (StringDecoder2.decode(new byte[]{}, 5).equals(action)) {//暂停
                ViewBase parent = data.mContainer.getVirtualView();
                if (parent != null) {
                    ViewBase v = parent.findViewBaseByName(StringDecoder.decode(new byte[]{}, 171));
                    if (v instanceof MediaArea) {
                        ((MediaArea) v).pause();
                    }
                }
            }
            //声音控制
            if (StringDecoder.decode(new byte[]{}, 88).equals(action)) {//静音按钮
                if (mEnableMuteClick) {
                    ViewBase parent = data.mContainer.getVirtualView();
                    if (parent != null) {
                        ViewBase v = parent.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 49));
                        if (v instanceof MediaArea) {
                            // Toggles the shared mute flag, applies it to the media area found in
                            // the template and switches the icon: state 1 when muted, state 2
                            // otherwise.
                            mIsMute = !mIsMute;//设置状态
                            ((MediaArea) v).setMute(mIsMute);

                            ViewBase stateImage = parent.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 41));
                            if (stateImage instanceof NStateImage) {
                                if (mIsMute) {
                                    ((NStateImage) stateImage).showState1Src();
                                } else {
                                    ((NStateImage) stateImage).showState2Src();
                                }
                            }
                        }
                    }
                }
            } else if (StringDecoder2.decode(new byte[]{}, 152).equals(action)) {
                //上报开发者数据弹窗点击事件
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                // This branch opens the privacy dialog with communication type 1 and the next one
                // with 0; both report the dialog click first.
                showPrivacyDialog(1);
            } else if (StringDecoder2.decode(new byte[]{}, 118).equals(action)) {
                //上报开发者数据弹窗点击事件
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog(0);
            } else if (StringDecoder2.decode(new byte[]{}, 135).equals(action)) {//关闭按钮
                Logger.w(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 139));
                closeClick();
            } else if (StringDecoder.decode(new byte[]{}, 190).equals(action)) {//结束广告关闭按钮
                Logger.w(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 121));
                endClose();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates a new dialog on each call and hooks it to dialogShow and dialogHide so playback
     * pauses, then shows it unless it is already showing; it does nothing without ad data.
     */
    private void showPrivacyDialog(int communicationType) {
        if (mAdItemData == null) {
            return;
        }
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (mDialog != null && onDialogListener != null) {
            mDialog.setDialogListener(onDialogListener);
        }

        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show(communicationType);
        }
    }

    private PrivacyPermissionDialog mDialog;

    private PrivacyPermissionDialog.OnDialogListener onDialogListener =
            new PrivacyPermissionDialog.OnDialogListener() {
                @Override
                public void onShow() {
                    dialogShow();
                }

                @Override
                public void dismiss() {
                    dialogHide();
                }
            };

    /**
     * 普通点击
     */
    private void dynamicAdClick(ShakeData shakeData, Analysis analysis, String extraData, String buttonUrl, JumpUtil.JumpListener jumpListener) {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();//激励视频广告点击回调
        }
        Context context = getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                analysis.setScene(-1).setDfrom(-1).setSourceAppend(mSourceAppend)
                        .setAdType(mAdReportType).setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(1)
                        .setRenderType(mRenderType).setBtnClick(false);
                // The click response is stored before reporting, because dynamicReportClickEvent
                // copies it into the Analysis.
                mClickResponse = JumpUtil.dealClick(context, mAdItemData, analysis, jumpListener);
                dynamicReportClickEvent(shakeData, analysis, extraData, "", -1, buttonUrl);//上报
            }
        }
    }

    /**
     * Sends the third-party click first, with -999 in the unused coordinate slots, then the
     * first-party dynamic click report with the deep link or click-area text as extra data.
     */
    public void dynamicReportClickEvent(ShakeData shakeData, Analysis analysis, String adUrl, String deeplinkStatus, int areaCode, String buttonUrl) {
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY,
                analysis.x, analysis.y, -999, -999,
                -999, -999, shakeData, mSourceAppend, analysis.triggerAction);
        analysis.setSourceAppend(mSourceAppend).
                setClickResponse(mClickResponse).setAdType(mAdReportType).setInterfaceVersion(1);

        ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, adUrl, ParserField.MediaSource.VIVO + "", deeplinkStatus, areaCode, buttonUrl);

    }

    //播放结束按钮点击
    public void endingBtnClick(int x, int y, int areaCode, ADItemData adItemData, Constants.TriggerAction triggerAction) {
        boolean autoDownload = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);
        if (areaCode == 503) {
            adClick(new Analysis().setX(x).setY(y).setScene(4).setDfrom(1).setBtnClickArea(1)
                    .setTriggerAction(triggerAction).setAutoDownload(autoDownload), false, areaCode, mJumpListener);
            handReward();
        } else {
            adEndCardClick(new Analysis().setX(x).setY(y).setScene(4).setDfrom(2).setBtnClickArea(2)
                    .setTriggerAction(triggerAction).setAutoDownload(autoDownload));
        }

        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    //播放结束点击
    public void endingClick(int x, int y, int areaCode, ADItemData adItemData, Constants.TriggerAction triggerAction) {
        boolean autoDownload = AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);
        if (areaCode == 505) {
            adClick(new Analysis().setAutoDownload(autoDownload)
                    .setScene(4)
                    .setDfrom(1).setBtnClickArea(1).setX(x).setY(y).setTriggerAction(triggerAction), false, areaCode, mJumpListener);
            handReward();
        } else {
            adEndCardClick(new Analysis().setAutoDownload(autoDownload)
                    .setScene(4)
                    .setDfrom(1).setBtnClickArea(1).setX(x).setY(y).setTriggerAction(triggerAction));
        }

        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    //视频播放完成
    public void cancel() {
        if (!mIsConfigVerify) {//视频播放完成,发激励
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
            }
            showClose();
        }

        if (mMediaListener != null) {
            mMediaListener.onVideoCompletion();
        }

        int position = 0;//没有时长也上报0
        int totalPosition = 0;
        if (mMediaArea != null) {
            position = mMediaArea.getCurrentPosition();
            totalPosition = mMediaArea.getDuration();
        } else {
            position = (int) mCurrentPos;
            totalPosition = (int) mDuration;
        }
        //播放结束上报
        ReportUtil.reportVideoPlay(mAdItemData, position, totalPosition, 1, mSourceAppend, mAdReportType);

        if (!mIsComplete) {
            this.mIsComplete = true;//完播
            ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData,
                    Constants.AdEventType.PLAYEND,
                    mSourceAppend);
        }

        release();
        showEnd(mAdItemData);
    }


    @Override
    public void onBackPressed() {
        showBackPressedToast();
    }


    /**
     * Back does not close the ad: it only shows a toast whose text depends on whether a close
     * control is visible, and shows nothing once the end page is up.
     */
    public void showBackPressedToast() {
        if (mIsEndingShown) {
            return;
        }
        if (getContext() != null) {
            showToast(isCloseShown() ? StringDecoder2.decode(new byte[]{}, 172) : StringDecoder2.decode(new byte[]{}, 53));
        }
    }

    /**
     * Toggles mute on the media area without changing the icon, unlike the mute action in process.
     */
    public void rewardMuteClick() {
        mIsMute = !mIsMute;
        if (mMediaArea != null) {
            mMediaArea.setMute(mIsMute);
        }
    }

    /**
     * Shake clicks report -999 coordinates and pass the click-area text where a deep link would
     * go.
     */
    @Override
    public void onShake(ViewBase view, ShakeData shakeData, boolean withAnim) {
        String btnClickArea = DynamicStyleUtil.getClickArea(view);
        Analysis analysis = new Analysis()
                .setRawX(-999)
                .setRawY(-999)
                .setX(-999)
                .setY(-999)
                .setTriggerAction(Constants.TriggerAction.SHAKE);
        dynamicAdClick(shakeData, analysis, btnClickArea, mButtonUrl, mJumpListener);
    }

    /**
     * Slide passes the absolute position as raw coordinates and pointChange and dealZone in the x
     * and y slots, with trigger action SHAKE.
     */
    @Override
    public void onSlide(ViewBase view, boolean withAnim, String deeplink, int direction, double speed,
                        int absLeft, int absTop, int pointChange, int dealZone) {
        Analysis analysis = new Analysis()
                .setRawX(absLeft)
                .setRawY(absTop)
                .setX(pointChange)
                .setY(dealZone)
                .setTriggerAction(Constants.TriggerAction.SHAKE);
        dynamicAdClick(null, analysis, deeplink, mButtonUrl, mJumpListener);
    }

    /**
     * Same mapping as onSlide but with trigger action CLICK.
     */
    @Override
    public void onClick(ViewBase base, boolean withAnim, String deeplink, int absLeft,
                        int absTop, int pointChange, int dealZone) {
        Analysis analysis = new Analysis()
                .setRawX(absLeft)
                .setRawY(absTop)
                .setX(pointChange)
                .setY(dealZone)
                .setTriggerAction(Constants.TriggerAction.CLICK);
        dynamicAdClick(null, analysis, deeplink, mButtonUrl, mJumpListener);
    }

    /**
     * Uses up a replay set aside by netWorkReceiver or an error, calling prepare() without the
     * saved position that resume passes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mHasWindowFocus = hasWindowFocus;

        if (hasWindowFocus) {
            if (mIsNeedRePlay && mMediaArea != null) {
                mMediaArea.prepare();
                mIsNeedRePlay = false;
            }
        }
    }

}
