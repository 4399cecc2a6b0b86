/*
 * Loads an interstitial ad from several ad SDKs at once and exposes whichever one wins as a single
 * ad. load builds one ThirdInterstitialAdWrap per media source that has a position unit and passes
 * its package check. It points every wrap's extend callback at one shared FilterTask, starts all
 * the wraps, then schedules the FilterTask on a worker thread with a timeout. The FilterTask
 * answers through filterCallback: onAdReady stores the chosen wrap in adWrap and hands it the
 * listeners, onFailed reports failure, and onReport records tokens. The show, price and
 * notification methods only forward to adWrap, so they do nothing or return defaults until
 * onAdReady has run.
 */
package com.vivo.mobilead.unified.interstitial;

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

public class UnionInterstitialAdWrap extends BaseInterstitialAdWrap {

    /**
     * Position units for this position id, keyed by media source constant; load creates a wrap
     * only for a source present here.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Wraps created by load, keyed by the same media source constant, which is also the index that
     * onAdReady receives.
     */
    private SparseArray<ThirdInterstitialAdWrap> adWraps;
    private FilterTask filterTask;
    /**
     * The winning wrap, null until onAdReady sets it.
     */
    private ThirdInterstitialAdWrap adWrap;

    public UnionInterstitialAdWrap(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);
        this.interstitialListener = listener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // The FilterTask is built once per instance from the same position units and reqId that
        // load later gives every wrap.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * type is passed unchanged to every wrap's loadAd: loadAd uses 1 and loadVideoAd uses 2. For
     * example, with units for VIVO and GDT but gdtInterstitialCheck returning false, only the VIVO
     * wrap is created, so count is 1 and the FilterTask expects one result.
     */
    private void load(final int type) {
        StringBuilder mediaNames = new StringBuilder();
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            // Only the VIVO wrap receives the caller's floor price and WxAppid; the other sources
            // get params holding just their own posId.
            AdParams params = new AdParams
                    .Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setFloorPrice(adParams.getFloorPrice())
                    .setWxAppid(adParams.getWxAppId())
                    .build();
            VivoThirdInterstitialAdWrap vivoAdWrap = new VivoThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.VIVO, vivoAdWrap);
            mediaNames.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 65));
        }
        if (PackageCheckUtil.ttInterstitialCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId).build();
            TTThirdInterstitialAdWrap ttAdWrap = new TTThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.TT, ttAdWrap);
            mediaNames.append(ParserField.MediaSource.TT).append(StringDecoder2.decode(new byte[]{}, 176));
        }
        if (PackageCheckUtil.gdtInterstitialCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams params = new AdParams
                    .Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .build();
            GDTThirdInterstitialAdWrap gdtAdWrap = new GDTThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.GDT, gdtAdWrap);
            mediaNames.append(ParserField.MediaSource.GDT).append(StringDecoder2.decode(new byte[]{}, 208));
        }
        if (PackageCheckUtil.ksInterstitialVideoCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId).build();
            KsThirdInterstitialAdWrap ksAdWrap = new KsThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.KS, ksAdWrap);
            mediaNames.append(ParserField.MediaSource.KS).append(StringDecoder.decode(new byte[]{}, 205));
        }
        int count = adWraps.size();
        if (count > 0) {
            // The callback and request count are set before any wrap starts loading, so the
            // FilterTask knows how many results to expect.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(count);
            for (int i = 0; i < count; i++) {
                ThirdInterstitialAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    // Each wrap reports its result to the shared FilterTask rather than to the
                    // app's listener.
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    adWrap.loadAd(type);
                }
            }

            // The FilterTask is scheduled only after every wrap has been started, with the delay
            // taken from the configured timeout.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4));
            // drop the trailing separator
            String mediaSource = mediaNames.substring(0, mediaNames.length() - 1);
            ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 188), mediaSource, reqId, adParams.getPositionId());
        } else {
            // With no eligible source nothing is started, and the listener gets a CONFIG_ERROR at
            // once.
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 198)));
            }
        }
    }

    @Override
    public void loadAd() {
        load(1);
    }

    @Override
    public void loadVideoAd() {
        load(2);
    }

    @Override
    public void showAd() {
        // Show calls made before onAdReady are ignored.
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
    }

    @Override
    public int getPrice() {
        // Returns -3 while no wrap has won.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(winPrice, lossReason);
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {

        @Override
        public void onAdReady(Integer index) {
            // index is the media source key chosen by the FilterTask; a key with no stored wrap
            // leaves adWrap null and skips all setup.
            adWrap = adWraps.get(index);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Clearing the extend callback detaches the winner from the FilterTask before it
                // is wired to the app's listeners.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // vivo and Ks wraps report the video cache to the media listener directly
                if (adWrap instanceof VivoThirdInterstitialAdWrap || adWrap instanceof KsThirdInterstitialAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    // TT and GDT wraps raise the cache event through notifyCahce instead.
                    adWrap.notifyCahce();
                }
                showToast();
            }
            // Runs whether or not a wrap was found under index.
            Utils.destroyNewUnusedWraps(index, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            // null is passed as the index because no wrap won.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token keeps the previous one, so the token onAdReady passes to the winner
            // is the last non-empty one reported.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 53), data.result, String.valueOf(data.winSdk),
                    data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, false);
        }
    };

    /**
     * Shows the testMap entry for the winner's media source; nothing is shown if adWrap is null or
     * of another type.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (adWrap instanceof KsThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }
}
