/*
 * Wraps a VIVO-sourced bid item as a third-party rewarded video ad. A bid response is loaded
 * through doVivoAdLoad, and results go to the extend callback as ResponseBean objects, except that
 * failures go straight to rewardVideoAdListener once one is set. When the ad is ready and the
 * video option flag is on, the video is preloaded through the proxy. A weakly held listener raises
 * the cache notice once and reports preload timing once, and destroy shuts the proxy down for the
 * stored URL.
 */
package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.io.File;
import java.lang.ref.WeakReference;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class VivoThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
    /**
     * Set the first time the cache reaches 100 percent, so dealCache runs at most once per
     * wrapper.
     */
    private boolean isCacheNotify;
    private String mVideoUrl;
    private static final String TAG = null;
    /**
     * Taken just before loadVideo; the preload report measures from it.
     */
    private long mStartTime;

    public VivoThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void destroy() {
        super.destroy();
        // mVideoUrl stays null if preloading never ran.
        VideoProxyManager.from().shutdown(mVideoUrl);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData adItemData, long renderTimeoutMills) {
        doVivoAdLoad(adItemData, renderTimeoutMills);
    }

    @Override
    public void notifySuccess() {
        // Nothing is reported when no item data has been set.
        if (adItemData == null) return;
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true).setId(adItemData.getAdId())
                .setToken(adItemData.getToken()).setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        // In the bidding wrap the listener is set only after the wrapper wins, so before that
        // failures reach the filter task instead.
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false).setId(adError.getADID())
                    .setToken(adError.getToken()).setShowPriority(adError.getShowPriority())
                    .setCode(adError.getErrorCode()).setError(adError.getErrorMsg()));
        }
    }


    @Override
    public void notifyAdReady() {
        super.notifyAdReady();
        if (FPSetting.getInstance().getVideoOptFlag()) {
            preLoadVideo();
        }

    }

    public void preLoadVideo() {
        Video video = adItemData.getVideo();
        // Cleared first so a missing video leaves no stale URL from an earlier call.
        mVideoUrl = null;
        if (video != null) {

            mVideoUrl = video.getVideoUrl();
        }
        // Preloading is skipped when dynamic info exists, though the URL is still kept for
        // destroy.
        if (getDynamicInfo() != null) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 37));
            return;
        }

        int netType = NetUtils.getNetType(context);
        // Only network type 100 goes on to preload; any other type logs and returns.
        if (netType != 100) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 97));
            return;
        }

        mStartTime = System.currentTimeMillis();
        VideoProxyManager.from().loadVideo(mVideoUrl, new CustomCacheLister(this));

    }

    /**
     * Holds the wrapper through a WeakReference so a pending cache callback does not keep it
     * alive. Once it is collected, every callback does nothing.
     */
    public static class CustomCacheLister implements CacheListener{
        private WeakReference<VivoThirdRewardVideoAdWrap> wrapRef = null;
        public CustomCacheLister(VivoThirdRewardVideoAdWrap wrap) {
            wrapRef = new WeakReference<>(wrap);
        }

        private boolean isReportVideoPreload;
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 18), String.format(StringDecoder.decode(new byte[]{}, 74), percentsAvailable, cacheFile, url));
            VivoThirdRewardVideoAdWrap wrap = wrapRef.get();
            // Acts only at 100 percent and only when a media listener is set. Repeated full
            // reports are ignored through isCacheNotify.
            if (wrap != null && percentsAvailable == 100 && wrap.mediaListener != null) {
                if (wrap.isCacheNotify) {
                    return;
                }
                wrap.isCacheNotify = true;
                // dealCache is posted to the UI thread.
                WorkerThread.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (wrap != null) {
                            wrap.dealCache();
                        }

                    }
                });
            }

        }

        @Override
        public void onSourceInfo(SourceInfo sourceInfo) {
            // The flag lives on this listener, so only the first non-null source info is reported.
            // The load time is now minus mStartTime: a start at 1000 ms and info at 1350 ms gives
            // 350.
            if (sourceInfo != null && !isReportVideoPreload){
                isReportVideoPreload = true;
                VivoThirdRewardVideoAdWrap wrap = wrapRef.get();
                if (wrap != null) {
                    ReportUtil.reportVideoPreload(wrap.adItemData, wrap.getReportAdType(), wrap.adItemData.getToken(),wrap.adItemData.getPositionId(), wrap.adItemData.getRequestID(), System.currentTimeMillis() - wrap.mStartTime, sourceInfo.time, sourceInfo.length);
                }

            }
        }
    }
}
