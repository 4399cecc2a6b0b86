/*
 * Requests a banner from each configured ad source at once and lets a shared FilterTask choose
 * which ready result is shown to the app. loadAd builds one third-party wrap per source that has a
 * position unit and, for TT and GDT, passes its package check; the wraps are stored by media
 * source in adWraps, and each one's extend callback is pointed at the filter task before it loads.
 * The filter task is then scheduled on a worker thread with a timeout, and it answers through
 * filterCallback. onAdReady promotes the chosen wrap to adWrap and gives it the app listener,
 * while onFailed forwards an error. destroy can arrive before a result is chosen, so it only sets
 * a flag that onAdReady checks.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * banner广告 广告包装体
 */
public class UnionBannerAdWrap extends BaseBannerAdWrap {
    /**
     * Chosen wrap; stays null until onAdReady runs, so a destroy call before then touches no wrap.
     */
    private ThirdBannerAdWrap adWrap;
    /**
     * Volatile so that a destroy call is seen by the filter callback even if that callback runs on
     * another thread.
     */
    private volatile boolean isDestroy = false;

    private HashMap<Integer, PositionUnit> positionUnits;

    private FilterTask filterTask;
    /**
     * Candidate wraps keyed by media source; SparseArray keeps its keys sorted, so valueAt in
     * loadAd walks sources in ascending key order rather than in insertion order.
     */
    private SparseArray<ThirdBannerAdWrap> adWraps;

    public UnionBannerAdWrap(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener bannerAdListener) {
        super(activity, adParams);
        this.bannerAdListener = bannerAdListener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * Does nothing when adWrap is null or is not one of the three known wrap types.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void destroy() {
        // The flag is set first, so a winner that arrives later is destroyed instead of being
        // shown.
        isDestroy = true;
        if (adWrap != null) {
            adWrap.destroy();
            adWrap.setBannerAdListener(null);
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer mediaSource) {
            // adWrap is assigned even when destroyed; get returns null if no wrap was stored for
            // this source.
            adWrap = adWraps.get(mediaSource);
            if (adWrap != null) {
                if (isDestroy) {
                    adWrap.destroy();
                } else {
                    adWrap.setToken(token);
                    // The extend callback is cleared so the filter task hears nothing more from
                    // the winner, and the listener is attached before notifyAdReady so the ready
                    // event reaches the app.
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    adWrap.notifyAdReady();
                    showToast();
                }
            }
            // Runs on every path, including no matching wrap and the destroyed case, passing the
            // winning source together with all candidates.
            Utils.destroyNewUnusedWraps(mediaSource, adWraps);
        }

        @Override
        public void onFailed(int code, String reason) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(code, reason));
            }
            // A null source is passed because no wrap won.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData mUnionReportData) {
            // An empty token in the report keeps the previously stored token.
            if (!TextUtils.isEmpty(mUnionReportData.token)) {
                token = mUnionReportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 208), mUnionReportData.result, String.valueOf(mUnionReportData.winSdk),
                    mUnionReportData.acWinSdk, mUnionReportData.adId, mUnionReportData.token, mUnionReportData.posId,
                    mUnionReportData.reqId, mUnionReportData.linkErrCode,false);
        }
    };

    @Override
    public void loadAd() {
        StringBuilder mappingBuilder = new StringBuilder();
        // The vivo source needs only a position unit, while TT and GDT also need a package check;
        // only the vivo params carry the WeChat app id.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                    .setWxAppid(adParams.getWxAppId()).build();
            VivoThirdBannerAdWrap wrap = new VivoThirdBannerAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.VIVO, wrap);
            // Each added source appends its id plus one separator character, so the last separator
            // has to be trimmed before reporting.
            mappingBuilder.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{123}, 87));
        }
        if (PackageCheckUtil.ttBannerCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                    .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).build();
            TTThirdBannerAdWrap wrap = new TTThirdBannerAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.TT, wrap);
            mappingBuilder.append(ParserField.MediaSource.TT).append(StringDecoder2.decode(new byte[]{}, 236));
        }
        if (PackageCheckUtil.gdtBannerCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).build();
            GDTThirdBannerAdWrap wrap = new GDTThirdBannerAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.GDT, wrap);
            mappingBuilder.append(ParserField.MediaSource.GDT).append(StringDecoder2.decode(new byte[]{}, 55));
        }
        // Example: units for VIVO and GDT, but the GDT package check fails, so count is 1.
        int count = adWraps.size();
        if (count > 0) {
            filterTask.setCallback(filterCallback);
            // Tells the filter task how many candidate answers to expect.
            filterTask.setRequestCount(count);
            for (int i = 0; i < count; i++) {
                ThirdBannerAdWrap wrap = adWraps.valueAt(i);
                if (wrap != null) {
                    // The callback is set before loadAd so that early results still reach the
                    // filter task.
                    wrap.setExtendCallback(filterTask);
                    wrap.setPuuid(adParams.getPositionId());
                    wrap.setReqId(reqId);
                    wrap.loadAd();
                }
            }
            // Scheduled only after every load has started.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3));
            // count > 0 guarantees at least one append, so length - 1 is not negative and the
            // substring removes just the trailing separator.
            ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 9), mappingBuilder.substring(0, mappingBuilder.length() - 1), reqId, adParams.getPositionId());
        } else {
            // With no candidates the filter task is never started, and the app gets a config error
            // directly.
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.CONFIG_ERROR, StringDecoder2.decode(new byte[]{}, 188)));
            }
        }
    }
}
