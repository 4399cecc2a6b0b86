/*
 * Wraps a reward-video ad response and turns material loading, failure and display into calls on
 * the two registered listeners. materialLoad prefetches material and, unless the interact info
 * marks a zk URL, may submit a style task on a worker, waits for dynamic info, then posts the
 * third-party report and notifySuccess to the UI thread. For the zk URL case, readiness arrives
 * instead through zkDownLoadSuccess or zkDownLoadFailed. showAd stores the listeners and dynamic
 * info in RewardVideoCallbackManager under reqId and launches RewardVideoActivity, so the
 * listeners should be set before showAd for the activity to find them.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BaseRewardVideoAdWrap extends BaseAdWrap {

    private static final String TAG = null;

    public MediaListener mediaListener;
    /**
     * Receives ready, failure and bid-price errors; notifySuccess, notifyFailed and
     * callbackBidPriceError skip it when null.
     */
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;

    /**
     * Set only by materialLoad when the data is not old; otherwise it stays null and showAd still
     * stores that null in the callback manager.
     */
    private DynamicInfo mDynamicInfo;

    /**
     * Set true by zkDownLoadSuccess and never reset in this class.
     */
    public boolean mZkDownLoadSuccess = false;

    public BaseRewardVideoAdWrap(Context context, AdParams params) {
        super(context, params);
        materialType = 2;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener = rewardVideoAdListener;
    }

    @Override
    public int getAdType() {
        return 9;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder2.decode(new byte[]{}, 2);
    }

    @Override
    public float styleScaleRatio() {
        return 1;
    }

    @Override
    public int getScreenWidth() {
        return DeviceInfo.getScreenWidth(context);
    }

    @Override
    public int getOrientation() {
        // For material types 44 and 45, a screen orientation of 2 in the interact info maps to 0;
        // anything else, including missing interact info, maps to 1. Every other material type
        // uses the base class result.
        if(adItemData != null
                && (adItemData.getMaterialType() == 44
                 || adItemData.getMaterialType() == 45)){
            if(adItemData.getInteractInfo() != null
                    && adItemData.getInteractInfo().getScreenOrientation() == 2){
                return 0;
            }else{
                return 1;
            }
        }

        return super.getOrientation();
    }

    @Override
    public boolean materialLoad(long startTime) {
        // Keeps the caller's start time before material fetching begins.
        this.enableTime = startTime;
        downloadActiveView();
        ViewUtils.fetchMaterial(adItemData);
        // The zk URL branch returns true without notifying; success or failure then comes only
        // from the zk download callbacks below.
        boolean isZkUrl = adItemData.getInteractInfo() != null && adItemData.getInteractInfo().isZkUrl;
        if (isZkUrl) {
            return true;
        } else {
            boolean isOldData = AdItemDataUtil.isOldOfRewardVideo(adItemData);
            // The style task runs only for non-old data that has style data, on API 23 or later
            // (above LOLLIPOP_MR1, which is 22).
            if (!isOldData && adItemData.getStyleData() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                styleFuture = WorkerThread.submitOnExecutor(StyleRequestTask.build()
                        .setAdItemData(adItemData).setOrientation(DensityUtils.getOrientation(context)));
            }
            if (!isOldData) {
                // styleFuture is passed even when no task was submitted in this call.
                mDynamicInfo = waitDynamicInfo(true, styleFuture, startTime, materialLoadStart);
            }
            // The report and the ready callbacks are posted to the UI thread, so listeners run on
            // the main thread; this branch returns true whatever the dynamic info wait produced.
            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    thirdReport();
                    notifySuccess();
                }
            });
            return true;
        }
    }

    public void notifySuccess() {
        // The ready time is stamped before any listener runs.
        setAdReadyTime(System.currentTimeMillis());
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
        }

        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    @Override
    // 重载 父类逻辑
    public void onFailed(@NonNull final AdError error) {
        // Both the base handling and the listener callback run on the UI thread, with the base
        // class first.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseRewardVideoAdWrap.super.onFailed(error);
                notifyFailed(error);
            }
        });
    }

    /**
     * Copies code and message into a VivoAdError; zkDownLoadFailed calls this directly on its own
     * thread, without the UI-thread hop.
     */
    public void notifyFailed(@NonNull AdError error) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }


    public void showAd(Activity activity) {
        // Does nothing without ad data or while RequestLimit reports a play in progress; the
        // playing flag is set below and is not cleared in this class.
        if (adItemData != null && !RequestLimit.from().isPlaying()) {
            // 竞价失败不允许调用
            if(adItemData.getBidMode() == 2){
                // In bid mode 2 the bidding price must be above 0 and not above the ad's price.
                // With a price of 100, a bidding price of 0 or 150 is rejected and 80 passes. A
                // rejection reports an error and leaves the playing flag unset.
                if(biddingPrice <= 0 || biddingPrice > adItemData.getPrice()){
                    ErrorHelper.rewardVideoError(rewardVideoAdListener,
                            new VivoAdError(ClientAdErrorCode.BIDDING_PRICE_INVALID, StringDecoder2.decode(new byte[]{}, 128)));
                    return;
                }
            }

            RequestLimit.from().setPlaying(true);
            String reqId = this.reqId;
            // Listeners are registered under reqId before the activity starts, because the
            // activity only receives reqId as an extra, not the listener objects.
            RewardVideoCallbackManager.from().putRewardVideoCallBack(reqId, rewardVideoAdListener);
            RewardVideoCallbackManager.from().putMediaListener(reqId, mediaListener);
            RewardVideoCallbackManager.from().putDynamicInfo(reqId,mDynamicInfo);

            Intent browserIntent = new Intent(activity, RewardVideoActivity.class);
            browserIntent.putExtra(StringDecoder.decode(new byte[]{}, 160), adItemData);
            browserIntent.putExtra(StringDecoder2.decode(new byte[]{}, 187), adParams.getSourceAppend());
            browserIntent.putExtra(StringDecoder2.decode(new byte[]{}, 5), getReportAdType());
            browserIntent.putExtra(StringDecoder.decode(new byte[]{}, 224),adParams.getBackUrlInfo());
            browserIntent.putExtra(StringDecoder2.decode(new byte[]{}, 241), Utils.getProcessName(activity));
            browserIntent.putExtra(StringDecoder2.decode(new byte[]{}, 132), reqId);
            activity.startActivity(browserIntent);
        }
    }

    @Override
    public void callbackBidPriceError() {
        // The local copy keeps the null check and the call on the same reference.
        UnifiedVivoRewardVideoAdListener cb = rewardVideoAdListener;
        if (cb != null) {
            cb.onAdFailed(new VivoAdError(ClientAdErrorCode.BIDDING_PRICE_INVALID, StringDecoder.decode(new byte[]{}, 54)));
        }
    }

    public DynamicInfo getDynamicInfo() {
        return mDynamicInfo;
    }

    @Override
    public void zkDownLoadSuccess(final ZkActiveRequest.ZkDataLoadResponse mDataLoadResponse) {
        mZkDownLoadSuccess = true;
        // The zk path reports readiness on the calling thread and skips thirdReport.
        notifySuccess();
    }

    @Override
    public void zkDownLoadFailed(final DataLoadError error) {
        // The DataLoadError code and message are copied into an AdError, with null for the last
        // two arguments.
        notifyFailed(new AdError(error.getErrorCode(),error.getErrorMsg(),null, null));
    }

}
