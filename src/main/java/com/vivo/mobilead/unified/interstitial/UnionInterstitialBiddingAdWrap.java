/*
 * Runs a bidding interstitial request across the VIVO, TT, GDT and KS sources. load() checks the
 * position units and collects an SDK token from each third-party source whose package check
 * passes. It then sends the request through loadAdReal and hands filterTask to the worker thread.
 * onSuccess builds one third-party wrap per usable response item and wires each one to filterTask.
 * filterTask answers through filterCallback: onAdReady stores the chosen wrap in adWrap, and
 * onFailed reports the error; both then destroy the other wraps. Show, price and notification
 * calls all delegate to adWrap, and they do nothing or return defaults until a wrap has been
 * chosen.
 */
package com.vivo.mobilead.unified.interstitial;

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

public class UnionInterstitialBiddingAdWrap extends BaseInterstitialAdWrap {
    /**
     * Candidate wraps keyed by source type, filled in onSuccess; those not kept are destroyed once
     * filterCallback settles.
     */
    private final SparseArray<ThirdInterstitialAdWrap> adWraps;
    /**
     * The chosen wrap, set only in onAdReady; while it is null the show, price and notification
     * methods are no-ops or return defaults.
     */
    private ThirdInterstitialAdWrap adWrap;
    private final HashMap<Integer, PositionUnit> mPositionUnits;
    /**
     * 1 for loadAd and 2 for loadVideoAd. The background runnable reads this field later, so the
     * call made last before it runs decides the value sent.
     */
    private int materialType = 1;
    /**
     * Built once per wrapper from the position units and reqId; its callback and request count are
     * only set in onSuccess.
     */
    private final BiddingFilterTask filterTask;

    public UnionInterstitialBiddingAdWrap(Activity activity, AdParams adParams, final UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);
        interstitialListener = listener;
        mPositionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new BiddingFilterTask(mPositionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    /**
     * Returns null when the source has no position unit or, for TT, GDT and KS, when the package
     * check fails, so onSuccess skips that item. Only the VIVO wrap inherits the caller's floor
     * price and WxAppId; the others get just their own posId.
     */
    private ThirdInterstitialAdWrap getBiddingThirdAd(int sourceType) {
        if (sourceType == ParserField.MediaSource.VIVO) {
            PositionUnit vivoPositionUnit = mPositionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(vivoPositionUnit.posId)
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                return new VivoThirdInterstitialAdWrap(activity, adParams);
            }
        } else if (sourceType == ParserField.MediaSource.TT) {
            PositionUnit ttPositionUnit = mPositionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttInterstitialCheck() && ttPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(ttPositionUnit.posId).build();
                return new TTThirdInterstitialAdWrap(activity, adParams);
            }
        } else if (sourceType == ParserField.MediaSource.GDT) {
            PositionUnit gdtPositionUnit = mPositionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtInterstitialCheck() && gdtPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(gdtPositionUnit.posId).build();
                return new GDTThirdInterstitialAdWrap(activity, adParams);
            }
        } else if (sourceType == ParserField.MediaSource.KS) {
            PositionUnit ksPositionUnit = mPositionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksInterstitialVideoCheck() && ksPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(ksPositionUnit.posId).build();
                return new KsThirdInterstitialAdWrap(activity, adParams);
            }
        }
        return null;
    }

    @Override
    public void loadAd() {
        materialType = 1;
        load();
    }

    @Override
    public void loadVideoAd() {
        materialType = 2;
        load();
    }

    private void load() {
        // Runs on the common executor, so listener failures raised here may arrive off the
        // caller's thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Without any position units no request is sent and CONFIG_ERROR is reported.
                if (mPositionUnits == null || mPositionUnits.isEmpty()) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(ClientAdErrorCode.CONFIG_ERROR, StringDecoder2.decode(new byte[]{}, 49)));
                    }
                    return;
                }
                // The VIVO unit is required even when other sources are configured; without it the
                // load stops with CONFIG_ERROR.
                PositionUnit vivoPositionUnit = mPositionUnits.get(ParserField.MediaSource.VIVO);
                if (vivoPositionUnit == null) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(ClientAdErrorCode.CONFIG_ERROR, StringDecoder2.decode(new byte[]{}, 24)));
                    }
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                // Starts with the VIVO source code; each source whose token is added appends a
                // separator and its own code. With VIVO and TT configured, the string ends up as
                // VIVO, separator, TT.
                StringBuilder chlPosIds = new StringBuilder();
                chlPosIds.append(ParserField.MediaSource.VIVO);
                PositionUnit ttPositionUnit = mPositionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttInterstitialCheck() && ttPositionUnit != null) {
                    // putAll lets a later source's token overwrite an earlier one that uses the
                    // same key.
                    params.putAll(TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 8));
                    chlPosIds.append(StringDecoder2.decode(new byte[]{}, 133));
                    chlPosIds.append(ParserField.MediaSource.TT);
                }
                PositionUnit gdtPositionUnit = mPositionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtInterstitialCheck() && gdtPositionUnit != null) {
                    params.putAll(GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId));
                    chlPosIds.append(StringDecoder.decode(new byte[]{}, 153));
                    chlPosIds.append(ParserField.MediaSource.GDT);
                }
                PositionUnit ksPositionUnit = mPositionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksInterstitialVideoCheck() && ksPositionUnit != null) {
                    params.putAll(KSAdManagerHolder.getSdkToken(ksPositionUnit.posId));
                    chlPosIds.append(StringDecoder2.decode(new byte[]{}, 55));
                    chlPosIds.append(ParserField.MediaSource.KS);
                }
                loadAdReal(materialType, params);
                // Queued with the timeout from PositionHelper.getTimeout(4) right after the
                // request is sent; filterTask has no callback until onSuccess sets one.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4).longValue());
                // Reports the request together with the list of sources that contributed tokens.
                ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 161), chlPosIds.toString(), reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> list, long cacheTtl) {
        // An empty list or a null first item ends the load with NO_AD before any wrap is created.
        if (list.size() == 0 || list.get(0) == null) {
            onFailed(new AdError(ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 0), reqId, null, null));
            return;
        }
        reportResponseSuccess(list);
        // Callback and count are set before any wrap is fed, so results from handleBidResponse
        // reach a ready filterTask. The count is the full list size, including items that yield no
        // wrap.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(list.size());
        for (int i = 0; i < list.size(); i++) {
            ADItemData adItemData = list.get(i);
            int sourceType = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdInterstitialAdWrap adWrap = getBiddingThirdAd(sourceType);
            if (adWrap != null) {
                // Records the item's index per source. A later item with the same source type
                // replaces the earlier entry here and in adWraps.
                filterTask.setBiddingSourceIndex(sourceType, i);
                adWraps.put(sourceType, adWrap);
                // Routes this wrap's results to filterTask until onAdReady clears it for the
                // chosen wrap.
                adWrap.setExtendCallback(filterTask);
                adWrap.setPuuid(adParams.getPositionId());
                adWrap.setReqId(reqId);
                adWrap.handleBidResponse(materialType, adItemData, cacheTtl);
            }
        }
        // NO_AD when no item produced a wrap, for example when every source failed its package
        // check.
        if (adWraps.size() == 0) {
            onFailed(new AdError(ClientAdErrorCode.NO_AD, StringDecoder2.decode(new byte[]{}, 71), reqId, null, null));
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        // Defers entirely to the base class handling.
        super.onFailed(error);
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void showAd() {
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
        if (adWrap == null) {
            // -3 signals that no wrap has been chosen yet.
            return -3;
        } else {
            return adWrap.getPrice();
        }
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            // Empty when no wrap has been chosen yet.
            return "";
        } else {
            return adWrap.getPriceLevel();
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    @Override
    public void sendLossNotification(int price, int reason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(price, reason);
        }
    }

    /**
     * Shows the testMap entry for the chosen wrap's source; nothing shows while adWrap is null.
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

    /**
     * Receives filterTask's outcome and turns it into listener calls and cleanup of the wraps not
     * kept.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer excludeSourceType) {
            // The given source type selects the wrap to keep; if none is stored for it, only the
            // cleanup below runs.
            adWrap = adWraps.get(excludeSourceType);
            if (adWrap != null) {
                // Passes whatever token onReport last stored, so a report arriving after this call
                // does not reach the wrap.
                adWrap.setToken(token);
                // Detaching filterTask and attaching the public listeners hands the wrap's later
                // events straight to the caller.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // VIVO and KS wraps have onVideoCached fired here directly; the other sources go
                // through notifyCahce instead.
                if (adWrap instanceof VivoThirdInterstitialAdWrap
                    || adWrap instanceof KsThirdInterstitialAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                showToast();
            }

            // Passes the kept source type so its wrap survives; onFailed passes null, keeping
            // none.
            Utils.destroyNewUnusedWraps(excludeSourceType, adWraps);
        }

        @Override
        public void onFailed(int code, String message) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(code, message));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token leaves the previously stored token in place.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 5),
                    reportData.result, String.valueOf(reportData.winSdk), reportData.acWinSdk,
                    reportData.adId, reportData.token, reportData.posId, reportData.reqId,
                    reportData.linkErrCode, true);
        }
    };
}
