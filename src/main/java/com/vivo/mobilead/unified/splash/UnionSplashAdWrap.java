/*
 * Runs one splash-ad request against several ad sources at once and hands the winner to the app's
 * listener. loadAd builds one ThirdSplashAdWrap per eligible source, keyed by MediaSource in
 * adWraps, and points each at the shared FilterTask. It starts them all, then schedules that task
 * on a worker thread with a timeout. The task answers through filterCallback, whose onAdReady
 * stores the winner in adWrap. Later price, win/loss and destroy calls go to that winner; before
 * one exists they do nothing or return defaults.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField.MediaSource;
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

public class UnionSplashAdWrap extends BaseSplashAdWrap {

    /**
     * Gathers the results of every sub-request and picks the winner; it is built with the same
     * positionUnits and reqId the sub-requests use.
     */
    private FilterTask filterTask;
    /**
     * Holds only the sources that passed their checks in loadAd, keyed by MediaSource value.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;
    /**
     * The winning wrap; it stays null until onAdReady finds a wrap for the winning key.
     */
    private ThirdSplashAdWrap adWrap;
    /**
     * Per-source configuration for the outer position id; it may be null or empty, and loadAd
     * rejects both.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    public UnionSplashAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener unifiedVivoSplashAdListener) {
        super(activity, adParams);
        this.splashAdListener = unifiedVivoSplashAdListener;

        adWraps = new SparseArray<>();
        positionUnits = PositionHelper.getPositionUnits(this.adParams.getPositionId());
        // The task is created here so that it already exists when loadAd sets its callback and
        // request count.
        filterTask = new FilterTask(positionUnits, reqId, this.adParams.getPositionId());
    }


    @Override
    public void loadAd() {
        StringBuilder builder = new StringBuilder();
        // With no configuration no source can be tried, so the request fails at once with
        // CONFIG_ERROR.
        if (positionUnits == null || positionUnits.isEmpty()) {
            onFailed(ClientAdErrorCode.CONFIG_ERROR, StringDecoder2.decode(new byte[]{}, 139));
            return;
        }
        // The vivo source needs only a configured unit: it has no package or orientation check,
        // and only its params carry the WxAppid.
        PositionUnit vivoPositionUnit = positionUnits.get(MediaSource.VIVO);
        if (vivoPositionUnit != null) {

            // Each sub-request gets its own AdParams with the source's posId but the outer
            // orientation and floor price.
            AdParams adParams = new AdParams.Builder(vivoPositionUnit.posId).setSplashOrientation(this.adParams.getSplashOrientation())
                    .setFloorPrice(this.adParams.getFloorPrice()).setWxAppid(this.adParams.getWxAppId())
                    .build();

            VivoThirdSplashAdWrap vivoAdWrap = new VivoThirdSplashAdWrap(activity, adParams);
            adWraps.put(MediaSource.VIVO, vivoAdWrap);
            // The builder collects each added source key plus a decoded suffix, for the request
            // report sent below.
            builder.append(MediaSource.VIVO + StringDecoder2.decode(new byte[]{}, 235));
        }


        PositionUnit ttPositionUnit = positionUnits.get(MediaSource.TT);
        // A third-party source is used only if its package check passes, it has a unit and the
        // splash is portrait. So a landscape request with all four units configured creates only
        // the vivo wrap.
        if (PackageCheckUtil.ttSplashCheck() && ttPositionUnit != null && this.adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {

            AdParams adParams = new AdParams.Builder(ttPositionUnit.posId).setSplashOrientation(this.adParams.getSplashOrientation())
                    .setFloorPrice(this.adParams.getFloorPrice())
                    .build();

            TTThirdSplashAdWrap ttThirdAdWrap = new TTThirdSplashAdWrap(activity, adParams);

            adWraps.put(MediaSource.TT, ttThirdAdWrap);
            builder.append(MediaSource.TT + StringDecoder2.decode(new byte[]{}, 73));
        }

        PositionUnit gdtPositionUnit = positionUnits.get(MediaSource.GDT);
        if (PackageCheckUtil.gdtSplashCheck() && gdtPositionUnit != null && this.adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {

            AdParams adParams = new AdParams.Builder(gdtPositionUnit.posId).setSplashOrientation(this.adParams.getSplashOrientation())
                    .setFloorPrice(this.adParams.getFloorPrice())
                    .build();

            GDTThirdSplashAdWrap gdtAdWrap = new GDTThirdSplashAdWrap(activity, adParams);

            adWraps.put(MediaSource.GDT, gdtAdWrap);
            builder.append(MediaSource.GDT + StringDecoder.decode(new byte[]{49}, 29));
        }

        PositionUnit ksPositionUnit = positionUnits.get(MediaSource.KS);
        if (PackageCheckUtil.ksSplashCheck() && ksPositionUnit != null && this.adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {

            AdParams adParams = new AdParams.Builder(ksPositionUnit.posId).setSplashOrientation(this.adParams.getSplashOrientation())
                    .setFloorPrice(this.adParams.getFloorPrice())
                    .build();

            KsThirdSplashAdWrap ksAdWrap = new KsThirdSplashAdWrap(activity, adParams);

            adWraps.put(MediaSource.KS, ksAdWrap);
            builder.append(MediaSource.KS + StringDecoder2.decode(new byte[]{}, 253));
        }

        // The count of wraps actually created tells FilterTask how many results to wait for.
        int requestCount = adWraps.size();
        if (requestCount > 0) {
            // Callback and count are set before any wrap loads, so the task is configured before a
            // wrap can report to it.
            filterTask.setCallback(this.filterCallback);
            filterTask.setRequestCount(requestCount);
            for (int i = 0; i < requestCount; i++) {
                ThirdSplashAdWrap thirdAdWrap = adWraps.valueAt(i);
                if (thirdAdWrap != null) {
                    // Each wrap reports to the FilterTask rather than straight to the app
                    // listener.
                    thirdAdWrap.setExtendCallback(filterTask);
                    thirdAdWrap.setReqId(reqId);
                    // The puuid is the outer position id, not the source's own posId.
                    thirdAdWrap.setPuuid(adParams.getPositionId());
                    thirdAdWrap.loadAd();
                }
            }
            // Nothing is announced until FilterTask reports through filterCallback; the timeout
            // comes from PositionHelper.getTimeout(2).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2).longValue());
            // Because requestCount is above zero, the builder holds at least one entry, so
            // dropping its final character never gives a negative index.
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{55}, 4),
                    builder.substring(0, builder.length() - 1), reqId, adParams.getPositionId());
        } else {
            // Reached when every source was filtered out, e.g. a landscape request with no vivo
            // unit.
            onFailed(ClientAdErrorCode.CONFIG_ERROR, StringDecoder2.decode(new byte[]{}, 109));
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer winSdk) {
            // If no wrap is stored under winSdk, adWrap stays null and the listener is not told of
            // a ready ad here.
            adWrap = adWraps.get(winSdk);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaching from the FilterTask makes the wrap's later events go only to the app
                // listener set on the next line.
                adWrap.setExtendCallback(null);
                adWrap.setSplashAdListener(splashAdListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
            // Destroys the wraps that did not win, keeping the one under winSdk.
            Utils.destroyNewUnusedWraps(winSdk, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            // Passing null keeps no wrap, so every sub-request is destroyed after a failure.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // Only a non-empty token replaces the stored one, so a report without a token keeps
            // the one that onAdReady later hands to the winner.
            if (!TextUtils.isEmpty(reportData.token)){
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 153),
                    reportData.result, String.valueOf(reportData.winSdk),
                    reportData.acWinSdk, reportData.adId,
                    reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, false);
        }
    };

    @Override
    public void destroy() {
        // Only the winner is destroyed here; the losing wraps were already destroyed in the
        // callbacks.
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }


    /**
     * Used for configuration failures found in loadAd; it does the same as the callback's
     * onFailed.
     */
    public void onFailed(int code, String msg) {
        if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(code, msg));
        }
        Utils.destroyNewUnusedWraps(null, adWraps);
    }

    @Override
    public void sendLossNotification(int price, int lossReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(price, lossReason);
        }
    }

    @Override
    public String getPriceLevel() {
        // With no winner the price level is an empty string, and getPrice below returns -3.
        if (adWrap == null) {
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public int getPrice() {
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    /**
     * Shows the testMap entry for the winning source; the final branch covers KS and any other
     * wrap type.
     */
    private void showToast(){
        if (adWrap instanceof VivoThirdSplashAdWrap){
            TestToast.show(testMap.get(MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdSplashAdWrap){
            TestToast.show(testMap.get(MediaSource.TT));
        } else if (adWrap instanceof GDTThirdSplashAdWrap){
            TestToast.show(testMap.get(MediaSource.GDT));
        } else {
            TestToast.show(testMap.get(MediaSource.KS));
        }
    }
}
