/*
 * Runs a header-bidding request for a native express ad and hands the result to the app's
 * listener. loadAd works off the caller's thread: it checks which media sources are usable,
 * collects their SDK tokens, sends one request and starts filterTask with a timeout. onSuccess
 * builds one third-party wrapper per usable response item, stores it in adWraps by media source
 * type and passes it the bid, with filterTask set as each wrapper's extend callback. filterTask
 * reports back through filterCallback, which hands the chosen wrapper to the listener or reports
 * failure and cleans up. positionUnits, filterTask and adWraps are built in the constructor and
 * shared by both phases.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.content.res.Configuration;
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
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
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

public class UnionNativeExpressBiddingAdWrap extends BaseNativeExpressAdWrap {
    @Override
    public boolean isBidding() {
        return true;
    }

    /**
     * Receives the outcome from filterTask, but only after onSuccess has registered it; before
     * that filterTask has no callback.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer index) {
            // index is used as a key into adWraps, which onSuccess fills by media source type, so
            // the value passed here must be a source type; a missing entry makes this a silent
            // no-op.
            ThirdNativeExpressAdWrap ad = adWraps.get(index);
            if (ad != null) {
                // Applies the latest non-empty token kept by onReport, if there is one.
                ad.setToken(token);
                // Detaching filterTask first means later events from this wrapper reach only the
                // app listener set on the next line.
                ad.setExtendCallback(null);
                ad.setAdListener(nativeExpressListener);
                ad.setAdReadyTime(System.currentTimeMillis());
                ad.notifyAdReady();
                showToast(ad);
            }
        }

        @Override
        public void onFailed(int errCode, String msg) {
            UnifiedVivoNativeExpressAdListener listener = nativeExpressListener;
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(errCode, msg));
            }
            // Wrappers in adWraps are cleaned up only after the listener has been told about the
            // failure.
            Utils.destroyUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token in the report never overwrites a token that was already stored.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 250), reportData.result, String.valueOf(reportData.winSdk), reportData.acWinSdk, reportData.adId, reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, true);
        }
    };
    /**
     * Built with positionUnits and reqId, run on a worker thread with a timeout in loadAd, and
     * given its callback and expected result count in onSuccess.
     */
    private BiddingFilterTask filterTask;

    /**
     * Keyed by media source type, so it holds at most one wrapper per source; if two response
     * items have the same source, SparseArray.put keeps only the later one.
     */
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;
    /**
     * Position unit for each media source under this position id; a lookup returns null when that
     * source is not configured.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    public UnionNativeExpressBiddingAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener nativeExpressAdListener) {
        super(context, adParams, nativeExpressAdListener);
        // positionUnits must be loaded before filterTask is built, because the task takes it as an
        // argument along with reqId from the base class.
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    /**
     * Builds a wrapper for one source using that source's posId and the caller's video policy and
     * express size; the vivo wrapper also gets the floor price and wx app id. It returns null for
     * an unknown type, a missing unit or a failed SDK check.
     */
    private ThirdNativeExpressAdWrap getBiddingThirdAd(int type) {
        if (type == ParserField.MediaSource.VIVO) {
            PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoUnit != null) {
                AdParams vivoParams = new AdParams.Builder(vivoUnit.posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setFloorPrice(adParams.getFloorPrice())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .setWxAppid(adParams.getWxAppId())
                        .build();
                return new VivoThirdNativeExpressAdWrap(context, vivoParams);
            }
        } else if (type == ParserField.MediaSource.TT) {
            PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttNativeExpressCheck() && ttUnit != null) {
                AdParams ttParams = new AdParams.Builder(ttUnit.posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .build();
                return new TTThirdNativeExpressAdWrap(context, ttParams);
            }
        } else if (type == ParserField.MediaSource.GDT) {
            PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtNativeExpressCheck() && gdtUnit != null) {
                AdParams tencentParams = new AdParams.Builder(gdtUnit.posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .build();
                return new GDTThirdNativeExpressAdWrap(context, tencentParams);
            }
        } else if (type == ParserField.MediaSource.KS) {
            PositionUnit ksUnit = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksNativeExpressCheck() && ksUnit != null) {
                // KS is used only in portrait, the same rule loadAd applies; if the device rotates
                // between request and response, a KS item gets no wrapper here.
                if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    AdParams kuaiShouParams = new AdParams.Builder(ksUnit.posId)
                            .setVideoPolicy(adParams.getVideoPolicy())
                            .setNativeExpressWidth(adParams.getNativeExpressWidth())
                            .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                            .build();
                    return new KsThirdNativeExpressAdWrap(context, kuaiShouParams);
                }
            }
        }
        // A null result makes onSuccess skip that response item.
        return null;
    }

    /**
     * Shows the testMap message for the winning wrapper's source; a wrapper of any other class
     * shows nothing.
     */
    private void showToast(ThirdNativeExpressAdWrap adWrap) {
        if (adWrap instanceof VivoThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (adWrap instanceof KsThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        // Token collection and the request run on the common executor, so loadAd returns right
        // away.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                PositionUnit vivo = positionUnits.get(ParserField.MediaSource.VIVO);
                // The vivo unit is required: without its posId the listener gets CONFIG_ERROR, and
                // no request is sent and no filter task is started.
                if (vivo == null || TextUtils.isEmpty(vivo.posId)) {
                    UnifiedVivoNativeExpressAdListener listener = nativeExpressListener;
                    if (listener != null) {
                        listener.onAdFailed(new VivoAdError(ClientAdErrorCode.CONFIG_ERROR, StringDecoder2.decode(new byte[]{}, 220)));
                    }
                    return;
                }
                HashMap<String, String> tokens = new HashMap<>();
                // Starts with the vivo type, and each eligible source is added after a separator;
                // with TT and KS eligible it lists vivo, TT and KS in that order.
                StringBuilder reqSource = new StringBuilder();
                reqSource.append(ParserField.MediaSource.VIVO);

                PositionUnit tt = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttNativeExpressCheck() && tt != null) {
                    reqSource.append(StringDecoder2.decode(new byte[]{}, 240));
                    reqSource.append(ParserField.MediaSource.TT);
                    // Each SDK's tokens are merged into one map, so a later source's entry
                    // replaces an earlier one with the same key.
                    tokens.putAll(TTAdManagerHolder.getSdkToken(tt.posId, 5));
                }
                PositionUnit gdt = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtNativeExpressCheck() && gdt != null) {
                    reqSource.append(StringDecoder.decode(new byte[]{-125}, 175));
                    reqSource.append(ParserField.MediaSource.GDT);
                    tokens.putAll(GDTAdManagerHolder.getSdkToken(gdt.posId));
                }
                PositionUnit ks = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksNativeExpressCheck() && ks != null) {
                    if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                        reqSource.append(StringDecoder2.decode(new byte[]{}, 26));
                        reqSource.append(ParserField.MediaSource.KS);
                        tokens.putAll(KSAdManagerHolder.getSdkToken(ks.posId));
                    }
                }
                // The base class sends the request with the merged tokens; filterTask is scheduled
                // right after it, so its timeout starts once the request has been issued.
                loadAd(tokens);
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5).longValue());
                ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 85), reqSource.toString(), reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDatas, long duration) {
        // Only the first item is checked for null; an empty list or a null head counts as no ad.
        if (adItemDatas.size() == 0 || adItemDatas.get(0) == null) {
            onFailed(new AdError(ClientAdErrorCode.NO_AD, StringDecoder2.decode(new byte[]{}, 87), reqId, null, null));
            return;
        }

        reportResponseSuccess(adItemDatas);

        // The callback and count are set before any wrapper receives its bid. The count is the
        // full list size, including items that get no wrapper.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adItemDatas.size());

        for (int i = 0; i < adItemDatas.size(); i++) {
            ADItemData adItemData = adItemDatas.get(i);
            // The bidding source type decides which wrapper class is built and also becomes the
            // adWraps key.
            int type = AdItemDataUtil.getBiddingResponseSourceType(adItemData);

            ThirdNativeExpressAdWrap adWrap = getBiddingThirdAd(type);
            if (adWrap != null) {
                // Links this source to its index in the response so filterTask can match each
                // wrapper's result to its item.
                filterTask.setBiddingSourceIndex(type, i);
                adWraps.put(type, adWrap);

                // The wrapper reports to filterTask for now; its app-facing listener is set only
                // in onAdReady if it wins.
                adWrap.setExtendCallback(filterTask);
                adWrap.setPosId(adParams.getPositionId());
                adWrap.setReqId(reqId);
                adWrap.handleBidResponse(adItemData, duration);
            }
        }
        // If every item was skipped, for example two items whose source SDK checks fail, adWraps
        // stays empty and the listener gets NO_AD.
        if (adWraps.size() == 0) {
            onFailed(new AdError(ClientAdErrorCode.NO_AD, StringDecoder2.decode(new byte[]{}, 66), reqId, null, null));
        }
    }
}
