/*
 * Runs a bidding banner request: a single bid request goes out with tokens from the other SDKs,
 * and each item in the response is turned into a wrap that loads from that bid. loadAd works on a
 * shared executor, needs a vivo position unit, gathers SDK tokens from TT and GDT where their
 * units and package checks allow, sends the request through the inherited loadAd, and schedules
 * the BiddingFilterTask on a worker thread. onSuccess builds a wrap per returned item through
 * getBiddingThirdAdWrap, records each item's index with the filter task, and passes the bid item
 * to the wrap. filterCallback then picks the winner as the plain union wrap does, with adWrap,
 * isDestroy and token shared between these paths.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * banner广告 bidding广告包装体
 */
public class UnionBannerBiddingAdWrap extends BaseBannerAdWrap {
    private ThirdBannerAdWrap adWrap;
    /**
     * Volatile because destroy and the filter callback may run on different threads.
     */
    private volatile boolean isDestroy = false;

    private HashMap<Integer, PositionUnit> positionUnits;

    private BiddingFilterTask filterTask;
    /**
     * Filled only in onSuccess, keyed by media source.
     */
    private SparseArray<ThirdBannerAdWrap> adWraps;

    public UnionBannerBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener bannerAdListener) {
        super(activity, adParams);
        this.bannerAdListener = bannerAdListener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public boolean isBidding() {
        return true;
    }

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
        isDestroy = true;
        if (adWrap != null) {
            adWrap.destroy();
            adWrap.setBannerAdListener(null);
        }
    }

    /**
     * Returns a new wrap for the given source, or null for an unknown type, a missing position
     * unit, or a failed package check; onSuccess skips null results, and only the vivo branch has
     * no package check.
     */
    private ThirdBannerAdWrap getBiddingThirdAdWrap(int type) {
        if (type == ParserField.MediaSource.VIVO) {
            PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoUnit != null) {
                AdParams params = new AdParams.Builder(vivoUnit.posId)
                        .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                        .setWxAppid(adParams.getWxAppId()).build();
                return new VivoThirdBannerAdWrap(activity, params);
            }
        } else if (type == ParserField.MediaSource.TT) {
            PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttBannerCheck() && ttUnit != null) {
                AdParams params = new AdParams.Builder(ttUnit.posId)
                        .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).build();
                return new TTThirdBannerAdWrap(activity, params);
            }
        } else if (type == ParserField.MediaSource.GDT) {
            PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtBannerCheck() && gdtUnit != null) {
                AdParams params = new AdParams.Builder(gdtUnit.posId)
                        .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).build();
                return new GDTThirdBannerAdWrap(activity, params);
            }
        }
        return null;
    }

    /**
     * Same selection logic as the plain union wrap, except that reports are sent with the bidding
     * flag set.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer mediaSource) {
            // Null if the bid response held no item for this source.
            adWrap = adWraps.get(mediaSource);
            if (adWrap != null) {
                if (isDestroy) {
                    adWrap.destroy();
                } else {
                    adWrap.setToken(token);
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    // Listener and token are set before notifyAdReady so the app receives the
                    // ready event.
                    adWrap.notifyAdReady();
                    showToast();
                }
            }
            // Called on every path, including after a destroy.
            Utils.destroyNewUnusedWraps(mediaSource, adWraps);
        }

        @Override
        public void onFailed(int code, String reason) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(code, reason));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData mUnionReportData) {
            if (!TextUtils.isEmpty(mUnionReportData.token)) {
                token = mUnionReportData.token;
            }
            // The final argument is true here, where the plain union wrap passes false.
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 219), mUnionReportData.result, String.valueOf(mUnionReportData.winSdk),
                    mUnionReportData.acWinSdk, mUnionReportData.adId, mUnionReportData.token, mUnionReportData.posId,
                    mUnionReportData.reqId, mUnionReportData.linkErrCode, true);
        }
    };

    @Override
    public void loadAd() {
        // The whole request, token gathering included, runs on the common executor rather than on
        // the caller's thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                PositionUnit vivoUint = positionUnits.get(ParserField.MediaSource.VIVO);
                // No bid request is sent without a vivo unit; TT and GDT units are then ignored
                // and a config error is reported.
                if (vivoUint != null) {
                    StringBuilder reportBuilder = new StringBuilder();
                    reportBuilder.append(ParserField.MediaSource.VIVO);
                    HashMap<String, String> thirdSdkTokenMap = new HashMap<>();
                    PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
                    if (PackageCheckUtil.ttBannerCheck() && ttUnit != null) {
                        // Tokens from both SDKs merge into one map, so if both supply the same
                        // key, the GDT value overwrites the TT value.
                        thirdSdkTokenMap.putAll(TTAdManagerHolder.getSdkToken(ttUnit.posId, 1));
                        // The report string starts with the vivo id and each extra source adds a
                        // separator before its id, so there is no trailing separator to trim.
                        reportBuilder.append(StringDecoder.decode(new byte[]{}, 8)).append(ParserField.MediaSource.TT);
                    }
                    PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
                    if (PackageCheckUtil.gdtBannerCheck() && gdtUnit != null) {
                        thirdSdkTokenMap.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                        reportBuilder.append(StringDecoder2.decode(new byte[]{}, 228)).append(ParserField.MediaSource.GDT);
                    }
                    // Sends the bid request with the collected token map; the result comes back
                    // through onSuccess or onFailed.
                    UnionBannerBiddingAdWrap.this.loadAd(1, 1, -1, true,
                            thirdSdkTokenMap);
                    WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3));
                    ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 31),
                            reportBuilder.toString(), reqId, adParams.getPositionId(), 1, true);
                } else {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 77)));
                    }
                }
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> itemData, long bidExpireTime) {
        // Only an empty list or a null first item is rejected here, and the method returns without
        // touching the filter task.
        if (itemData.size() == 0 || itemData.get(0) == null) {
            onFailed(new AdError(ClientAdErrorCode.NO_AD,
                    StringDecoder2.decode(new byte[]{}, 184), reqId, null, null));
            return;
        }
        reportResponseSuccess(itemData);
        filterTask.setCallback(filterCallback);
        // The request count is the total number of items, including items whose source yields no
        // wrap; for example, three items with one unknown source give a count of 3 and two wraps.
        filterTask.setRequestCount(itemData.size());
        for (int i = 0; i < itemData.size(); i++) {
            ADItemData itemDataTmp = itemData.get(i);
            int mediaSource = AdItemDataUtil.getBiddingResponseSourceType(itemDataTmp);
            ThirdBannerAdWrap wrap = getBiddingThirdAdWrap(mediaSource);
            if (wrap != null) {
                // Records the item's position in the bid response for this source.
                filterTask.setBiddingSourceIndex(mediaSource, i);
                // If two items share a source, the later one replaces the earlier wrap and index,
                // because put and setBiddingSourceIndex both use the source as the key.
                adWraps.put(mediaSource, wrap);
                wrap.setExtendCallback(filterTask);
                wrap.setPuuid(adParams.getPositionId());
                wrap.setReqId(reqId);
                // The wrap loads from the bid item instead of making its own request.
                wrap.handleBidResponse(itemDataTmp, bidExpireTime);
            }
        }
        // When no item mapped to a buildable wrap, the request fails with NO_AD, and the current
        // token is passed along.
        if (adWraps.size() == 0) {
            onFailed(new AdError(ClientAdErrorCode.NO_AD,
                    StringDecoder2.decode(new byte[]{}, 126), reqId, token, null));
        }
    }
}
