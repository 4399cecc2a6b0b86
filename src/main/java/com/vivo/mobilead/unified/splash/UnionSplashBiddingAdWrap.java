/*
 * Runs one splash-ad bidding round across several ad sources and hands a single winning ad to the
 * caller's listener. loadAd collects an SDK token for each configured, installed source (non-VIVO
 * sources only in portrait), sends one bid request and schedules the shared filterTask with a
 * timeout. onSuccess builds one ThirdSplashAdWrap per response item whose source can be served,
 * with filterTask as each wrap's extend callback. filterTask answers through filterCallback, which
 * stores the winner in adWrap or reports failure. Price, win/loss notifications and destroy all
 * act on adWrap, so they only take effect once a winner has been picked.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdSlot;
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
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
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

public class UnionSplashBiddingAdWrap extends BaseSplashAdWrap {

    /**
     * Shared by loadAd, which schedules it, and every candidate wrap, which reports into it;
     * onSuccess gives it the request count and source-to-position mapping.
     */
    private BiddingFilterTask filterTask;
    /**
     * The winning candidate; null until filterCallback.onAdReady finds its index in adWraps.
     */
    private ThirdSplashAdWrap adWrap;

    /**
     * Candidates keyed by media-source index, so a second response item from the same source
     * replaces the first one in this map.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onReport(UnionReportData unionReportData) {
            // Only a non-empty token overwrites the stored one, so a report without a token keeps
            // the earlier token that onAdReady later passes to the winner.
            if(!TextUtils.isEmpty(unionReportData.token)){
                UnionSplashBiddingAdWrap.this.token=unionReportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 216), unionReportData.result, String.valueOf(unionReportData.winSdk),
                    unionReportData.acWinSdk, unionReportData.adId, unionReportData.token,
                    unionReportData.posId, unionReportData.reqId, unionReportData.linkErrCode, true);
        }

        @Override
        public void onAdReady(Integer index) {
            // index is the same media-source key used in adWraps.put; if no wrap was stored under
            // it, adWrap becomes null and nothing is shown, but the candidates are still passed on
            // for cleanup.
            adWrap = adWraps.get(index);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Clearing the extend callback stops the winner's later results from being routed
                // to the filter task; the caller's listener is attached instead, so ready and
                // failure events go straight to the caller.
                adWrap.setExtendCallback(null);
                adWrap.setSplashAdListener(splashAdListener);
                // Stamped before notifyAdReady, so for a VIVO winner it comes before the show time
                // set there.
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
            // Receives the winning index together with every candidate; onFailed passes null here
            // because there is no winner.
            Utils.destroyNewUnusedWraps(index, adWraps);
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            if (splashAdListener != null){
                splashAdListener.onAdFailed(new VivoAdError(errCode, errMsg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }
    };

    /**
     * Units keyed by media source for this position id; loadAd treats null or empty as a config
     * error.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    public UnionSplashBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener splashAdEventListener) {
        super(activity, adParams);
        this.splashAdListener = splashAdEventListener;
        adWraps = new SparseArray<>();
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        // The filter task uses this wrap's reqId, the same one sent with the bid request and set
        // on each candidate.
        filterTask = new BiddingFilterTask(positionUnits, reqId , adParams.getPositionId());
    }

    /**
     * Builds a new candidate for a source index from that source's position unit, copying
     * orientation and floor price (and the WX app id for VIVO only). Returns null for an unknown
     * index, a source with no unit, or a non-VIVO source outside portrait; this matches loadAd,
     * which sends those sources' tokens only in portrait.
     */
    private ThirdSplashAdWrap getBiddingThirdAd(int index) {
        if (index == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit inmobi = positionUnits.get(ParserField.MediaSource.VIVO);
            if (inmobi != null) {
                AdParams adParams = new AdParams.Builder(inmobi.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                return new VivoThirdSplashAdWrap(activity, adParams);
            }
        }else if (index == ParserField.MediaSource.TT.intValue()) {
            PositionUnit toutiao = positionUnits.get(ParserField.MediaSource.TT);
            if (toutiao != null && adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                AdParams adParams = new AdParams.Builder(toutiao.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                return new TTThirdSplashAdWrap(activity, adParams);
            }

        } else if (index == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit tencent = positionUnits.get(ParserField.MediaSource.GDT);
            if (tencent != null && adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                AdParams adParams = new AdParams.Builder(tencent.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                return new GDTThirdSplashAdWrap(activity, adParams);
            }

        } else if (index == ParserField.MediaSource.KS.intValue()) {
            PositionUnit ks = positionUnits.get(ParserField.MediaSource.KS);
            if (ks != null && adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                AdParams adParams = new AdParams.Builder(ks.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                return new KsThirdSplashAdWrap(activity, adParams);
            }
        }
        return null;
    }

    /**
     * A winner that is not VIVO, TT or GDT falls through to the KS entry of testMap.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public int getPrice() {
        // -3 is returned while no winner has been chosen.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        // The whole request is built on a background executor, so the token lookups below do not
        // run on the caller's thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (positionUnits == null || positionUnits.isEmpty()) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.CONFIG_ERROR,
                                StringDecoder2.decode(new byte[]{}, 115)));
                    }
                    return;
                }
                // The VIVO unit is required: without it the load fails even if other sources are
                // configured.
                PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                if (positionUnit == null) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.CONFIG_ERROR,
                                StringDecoder2.decode(new byte[]{}, 191)));
                    }
                    return;
                }
                // Source list used only for the request report: VIVO first, then each source whose
                // token was added, separated by a fixed string.
                StringBuilder mediaSources = new StringBuilder();
                mediaSources.append(ParserField.MediaSource.VIVO);
                HashMap<String, String> sdkTokens = new HashMap<>();

                PositionUnit toutiao = positionUnits.get(ParserField.MediaSource.TT);

                // A source joins the bid only when its package check passes, it has a position
                // unit and the splash is portrait.
                if (PackageCheckUtil.ttSplashCheck() && toutiao != null) {
                    if (adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {

                        // This runs inside the portrait branch, so the value is always 1 here.
                        int orientation = adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
                        AdSlot adSlot = new AdSlot.Builder()
                                .setCodeId(toutiao.posId)
                                .setSupportDeepLink(true)
                                .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                                .setOrientation(orientation)
                                .build();

                        // 获取竞价的token
                        HashMap<String, String> sdkToken = TTAdManagerHolder.getSdkToken(adSlot, 3);
                        // Tokens from all sources share one map; a key returned again by a later
                        // source overwrites the earlier value.
                        sdkTokens.putAll(sdkToken);

                        mediaSources.append(StringDecoder.decode(new byte[]{}, 146)).append(ParserField.MediaSource.TT);
                    }
                }
                PositionUnit tencent = positionUnits.get(ParserField.MediaSource.GDT);


                if (PackageCheckUtil.gdtSplashCheck() && tencent != null) {
                    if (adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        HashMap<String, String> sdkToken = GDTAdManagerHolder.getSdkToken(tencent.posId);
                        sdkTokens.putAll(sdkToken);
                        mediaSources.append(StringDecoder.decode(new byte[]{}, 149)).append(ParserField.MediaSource.GDT);
                    }
                }

                PositionUnit ks = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksSplashCheck() && ks != null) {
                    if (adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        HashMap<String, String> sdkToken = KSAdManagerHolder.getSdkToken(ks.posId);
                        sdkTokens.putAll(sdkToken);
                        mediaSources.append(StringDecoder2.decode(new byte[]{}, 177)).append(ParserField.MediaSource.KS);
                    }
                }

                // One bid request carries every collected token; the onSuccess and onFailed
                // overrides below handle its response.
                loadAd(1, 1, -1, true, sdkTokens);
                // 启动竞价过滤任务
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2));
                ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 222), mediaSources.toString() , reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> datas, long loadTime) {
        // An empty list, or a null first item, is treated as no ad.
        if (datas.size() == 0 || datas.get(0) == null) {
            onFailed(new AdError(ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 113), reqId, null, null));
            return;
        }

        reportResponseSuccess(datas);

        filterTask.setCallback(filterCallback);
        // The count is the number of response items, including items later skipped because no wrap
        // can be built for their source.
        filterTask.setRequestCount(datas.size());

        for (int i = 0; i < datas.size(); i++) {
            ADItemData adItemData = datas.get(i);
            int index = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdSplashAdWrap thirdAdWrap = getBiddingThirdAd(index);
            if (thirdAdWrap != null) {
                // Links source index to response position, e.g. if item 2 comes from GDT, the GDT
                // index maps to 2.
                filterTask.setBiddingSourceIndex(index, i);
                adWraps.put(index, thirdAdWrap);

                // The callback is set before handleBidResponse so that load results produced
                // during that call reach filterTask.
                thirdAdWrap.setExtendCallback(filterTask);
                thirdAdWrap.setPuuid(adParams.getPositionId());
                thirdAdWrap.setReqId(reqId);
                thirdAdWrap.handleBidResponse(adItemData, loadTime);
            }
        }
        
        // 没有创建任何第三方广告实例时回调失败
        if (adWraps.size() == 0) {
            // Fails only when no item produced a candidate; the token is whatever onReport stored,
            // if anything.
            onFailed(new AdError(ClientAdErrorCode.NO_AD, StringDecoder2.decode(new byte[]{}, 47), reqId, token, null));
        }
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason) {
        // Before a winner exists, loss and win notifications are dropped.
        if (adWrap != null) {
            adWrap.sendLossNotification(winnerPrice, lossReason);
        }
    }

    @Override
    public void sendWinNotification(int winnerPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(winnerPrice);
        }
    }

    @Override
    public boolean isBidding() {
        return true;
    }
}
