/*
 * Runs one native express ad request across several ad sources at once and hands the caller
 * whichever source a filter task selects. loadAd builds a child wrap for each source that has a
 * position unit and passes its SDK check. It starts all of them with one shared FilterTask as
 * their extend callback, and posts that same task on a worker thread after a timeout. The task
 * answers through filterCallback: onAdReady picks the winning child and routes its callbacks to
 * the caller's listener, while onFailed reports an error and disposes of the children. The token
 * stored by onReport is the one given to the winner, provided it arrived before the winner was
 * chosen.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.ThirdBaseAdWrap;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class UnionNativeExpressAdWrap extends BaseNativeExpressAdWrap {

    /**
     * Per-source configuration keyed by media source id, loaded once for the position; a source
     * with no entry is skipped in loadAd.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    //所有子类的集合
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;
    //最终加载成功的子类
    private ThirdNativeExpressAdWrap adWrap;
    /**
     * Collects the children's results and decides the outcome; it serves both as every child's
     * extend callback and as the delayed timeout runnable.
     */
    private FilterTask filterTask;

    public UnionNativeExpressAdWrap(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(context, params, listener);
        positionUnits = PositionHelper.getPositionUnits(params.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new FilterTask(positionUnits, reqId, params.getPositionId());
    }

    @Override
    public void loadAd() {

        // Gathers each included source id followed by a separator, for the multi-request report
        // sent once the children start.
        StringBuilder builder = new StringBuilder();

        //构建vivo广告请求参数
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            // Only the vivo child also gets the floor price and WeChat app id; the other sources
            // receive just the video policy and size.
            AdParams vivoAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setVideoPolicy(adParams.getVideoPolicy())
                    .setFloorPrice(adParams.getFloorPrice())
                    .setNativeExpressWidth(adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                    .setWxAppid(adParams.getWxAppId())
                    .build();
            VivoThirdNativeExpressAdWrap nativeExpressAdWrap = new VivoThirdNativeExpressAdWrap(context, vivoAdParams);
            adWraps.put(ParserField.MediaSource.VIVO, nativeExpressAdWrap);
            builder.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 171));
        }

        //构建穿山甲广告请求参数
        if (PackageCheckUtil.ttNativeExpressCheck()) {
            if (positionUnits.get(ParserField.MediaSource.TT) != null) {
                AdParams ttAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .build();
                TTThirdNativeExpressAdWrap nativeExpressAdWrap = new TTThirdNativeExpressAdWrap(context, ttAdParams);
                adWraps.put(ParserField.MediaSource.TT, nativeExpressAdWrap);
                builder.append(ParserField.MediaSource.TT).append(StringDecoder2.decode(new byte[]{}, 51));
            }
        }

        //构建广点通广告请求参数
        if (PackageCheckUtil.gdtNativeExpressCheck()) {
            if (positionUnits.get(ParserField.MediaSource.GDT) != null) {
                AdParams gdtAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .build();
                GDTThirdNativeExpressAdWrap nativeExpressAdWrap = new GDTThirdNativeExpressAdWrap(context, gdtAdParams);
                adWraps.put(ParserField.MediaSource.GDT, nativeExpressAdWrap);
                builder.append(ParserField.MediaSource.GDT).append(StringDecoder.decode(new byte[]{}, 211));
            }
        }

        //构建快手广告请求参数
        if (PackageCheckUtil.ksNativeExpressCheck()) {
            if (positionUnits.get(ParserField.MediaSource.KS) != null) {
                // KS is added only when getOrientation returns 1; any other value leaves it out of
                // the request.
                if (DensityUtils.getOrientation(context) == 1) {
                    AdParams ksAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId)
                            .setVideoPolicy(adParams.getVideoPolicy())
                            .setNativeExpressWidth(adParams.getNativeExpressWidth())
                            .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                            .build();
                    KsThirdNativeExpressAdWrap nativeExpressAdWrap = new KsThirdNativeExpressAdWrap(context, ksAdParams);
                    adWraps.put(ParserField.MediaSource.KS, nativeExpressAdWrap);
                    builder.append(ParserField.MediaSource.KS).append(StringDecoder.decode(new byte[]{}, 252));
                }
            }
        }

        // Every put into adWraps is paired with an append, so a positive size also means the
        // builder is non-empty.
        int adSize = adWraps.size();
        if (adSize > 0) {

            // The callback and request count are set before any child starts loading, so even an
            // immediate child result finds the task configured.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(adSize);

            for (int i = 0; i < adSize; i++) {
                ThirdBaseAdWrap nativeExpressAdWrap = adWraps.valueAt(i);
                if (nativeExpressAdWrap != null) {
                    // Each child carries the union position id and request id rather than its own
                    // source id, and reports to filterTask instead of the caller.
                    nativeExpressAdWrap.setPosId(adParams.getPositionId());
                    nativeExpressAdWrap.setReqId(reqId);
                    nativeExpressAdWrap.setExtendCallback(filterTask);
                    nativeExpressAdWrap.loadAd();
                }
            }

            //处理超时任务
            long timeout = PositionHelper.getTimeout(5);
            WorkerThread.runOnWorkerThread(filterTask, timeout);

            // Dropping the final character removes the trailing separator; this branch only runs
            // after at least one append, so the length is never zero here.
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 108), builder.substring(0, builder.length() - 1), reqId, adParams.getPositionId());

        } else {
            //无可用广告源
            if (nativeExpressListener != null) {
                // With no usable source, the caller gets a config error at once, and no task is
                // scheduled and no request is reported.
                nativeExpressListener.onAdFailed(new VivoAdError(ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 93)));
            }
        }
    }

    /**
     * Receives the filter's verdict; the Integer given to onAdReady is a media source id, used as
     * the key into adWraps.
     */
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer data) {
            adWrap = adWraps.get(data);
            // A source id with no wrap leaves adWrap null, and nothing is notified.
            if (adWrap != null) {
                adWrap.setToken(token);
                // The winner is detached from the filter and given the caller's listener before
                // notifyAdReady, so the ready event reaches the caller.
                adWrap.setExtendCallback(null);
                adWrap.setAdListener(nativeExpressListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            // The caller is told first, then the children are cleaned up; no winner exists on
            // failure, so null is passed in its place.
            Utils.destroyUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token never overwrites one already held, so the last non-empty token is
            // what onAdReady hands to the winner.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 65), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, false);
        }
    };

    /**
     * Maps the winner's concrete class back to its source id to pick the testMap message; a winner
     * of any other class shows nothing.
     */
    private void showToast() {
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
}
