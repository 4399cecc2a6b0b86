/*
 * Loads a native ad from several ad sources at once and hands one source's result to the caller.
 * loadAd reads the position units for the configured position id and builds one child wrap per
 * source that has a unit and passes its SDK check. It then schedules a UnionWorker on the main
 * thread and starts each child's load. The worker calls back into this class: onReport stores the
 * token and reports the response, onAdReady tells the chosen child to notify success, and onFailed
 * passes an error to the listener. mWraps is the state shared between loadAd and these callbacks.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.BaseAdWrap;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.UnionWorker;

import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class UnionNativeAdWrap extends BaseNativeAdWrap implements UnionWorker.UnionWorkerCallback {

    private UnionWorker<BaseNativeAdWrap> mWorker;
    /**
     * Child wraps keyed by media source id; loadAd empties and refills it, and onAdReady empties
     * it again.
     */
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<Integer, BaseNativeAdWrap>(3);
    private HashMap<Integer, PositionUnit> positionMap;
    /**
     * These values are copied once at construction, after the superclass constructor has run, and
     * every later loadAd reuses them.
     */
    private int adCount = mNativeAdParams.getAdCount();
    private int floorPrice = mNativeAdParams.getFloorPrice();
    private String wxAppid = mNativeAdParams.getWxAppId();
    private boolean isShowPermission = mNativeAdParams.getmIsUsePrivacyAndPermission();

    public UnionNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams, adListener);
    }

    @Override
    public void loadAd() {
        positionMap = PositionHelper.getPositionUnits(mNativeAdParams.getPositionId());

        mWraps.clear();
        StringBuilder sb = new StringBuilder();

        if (positionMap != null && !positionMap.isEmpty()) {
            PositionUnit positionUnit = positionMap.get(ParserField.MediaSource.VIVO);
            if (positionUnit != null) {
                // Only the VIVO child gets floor price, the privacy and permission flag and the wx
                // app id; the other sources receive just the ad count.
                NativeAdParams nativeAdParams = new NativeAdParams.Builder(positionUnit.posId).setAdCount(adCount).setFloorPrice(floorPrice).setUsePrivacyAndPermission(isShowPermission).setWxAppId(wxAppid).build();
                EVivoNativeAdWrap wrap = new EVivoNativeAdWrap(mActivity, nativeAdParams, mAdListener);
                mWraps.put(ParserField.MediaSource.VIVO, wrap);
                // Each added source id is followed by one extra character in sb, building the
                // source list sent with the request report.
                sb.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{-103}, 181));
            }
            positionUnit = positionMap.get(ParserField.MediaSource.TT);
            // A source joins only when its SDK check passes and the config holds a unit for it.
            if (PackageCheckUtil.ttNativeCheck() && positionUnit != null) {
                NativeAdParams nativeAdParams = new NativeAdParams.Builder(positionUnit.posId).setAdCount(adCount).build();
                TTNativeAdWrap wrap = new TTNativeAdWrap(mActivity, nativeAdParams, mAdListener);
                mWraps.put(ParserField.MediaSource.TT, wrap);
                sb.append(ParserField.MediaSource.TT).append(StringDecoder.decode(new byte[]{55}, 27));
            }
            positionUnit = positionMap.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtNativeCheck() && positionUnit != null) {
                NativeAdParams nativeAdParams = new NativeAdParams.Builder(positionUnit.posId).setAdCount(adCount).build();
                GDTNativeAdWrap wrap = new GDTNativeAdWrap(mActivity, nativeAdParams, mAdListener);
                mWraps.put(ParserField.MediaSource.GDT, wrap);
                sb.append(ParserField.MediaSource.GDT).append(StringDecoder2.decode(new byte[]{}, 92));
            }

            positionUnit = positionMap.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksNativeCheck() && positionUnit != null) {
                NativeAdParams nativeAdParams = new NativeAdParams.Builder(positionUnit.posId).setAdCount(adCount).build();
                KsNativeAdWrap wrap = new KsNativeAdWrap(mActivity, nativeAdParams, mAdListener);
                mWraps.put(ParserField.MediaSource.KS, wrap);
                sb.append(ParserField.MediaSource.KS).append(StringDecoder.decode(new byte[]{-70}, 150));
            }

            if (mWraps.size() > 0) {
                // The request count equals the number of children created, each of which is
                // expected to report to the worker.
                mWorker = new UnionWorker<>(positionMap, mWraps, reqId, mNativeAdParams.getPositionId());
                mWorker.setCallback(this);
                mWorker.setRequestCount(mWraps.size());
                // The worker is posted before any child starts loading, so the timeout runs from
                // the start of the whole request.
                MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(mWorker,
                        PositionHelper.getTimeout(5).longValue());

                for (Map.Entry<Integer, BaseNativeAdWrap> entry : mWraps.entrySet()) {

                    BaseAdWrap baseAdWrap = entry.getValue();
                    if (null == baseAdWrap) {
                        continue;
                    }

                    //设置扩展相关的信息
                    baseAdWrap.setExtendCallback(mWorker);
                    // Every child shares this wrap's reqId and uses the parent position id as
                    // puuid, so their results can be tied to one request.
                    baseAdWrap.setReqId(reqId);
                    baseAdWrap.setPuuid(mNativeAdParams.getPositionId());

                    entry.getValue().loadAd();
                }
                // The substring drops the character after the last source id; mWraps is non-empty
                // here, so sb holds at least one entry. Math.max reports at least one ad, e.g. an
                // adCount of 0 is sent as 1.
                ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 147), sb.substring(0, sb.length() - 1), reqId, mNativeAdParams.getPositionId(), Math.max(1, adCount)
                        , false);

            } else {
                // Reached when the config has units but no source passed both its unit lookup and
                // its SDK check.
                onFailed(ClientAdErrorCode.CONFIG_ERROR,StringDecoder2.decode(new byte[]{}, 159));
            }
        } else {
            // Reached when the position id has no units or the lookup returns null.
            onFailed(ClientAdErrorCode.CONFIG_ERROR,StringDecoder2.decode(new byte[]{}, 152));
        }
    }

    @Override
    public void onAdReady(Integer info) {
        TestToast.show(testMap.get(info.intValue()));
        // info is the source id chosen by the worker; if that child is absent, e.g. after an
        // earlier call cleared the map, nothing is notified.
        BaseNativeAdWrap baseAdWrap = mWraps.get(info.intValue());
        if (baseAdWrap != null) {
            baseAdWrap.setToken(token);
            baseAdWrap.notifyAdSuccess(null);
        }
        // Clearing drops every child, so a repeated onAdReady for the same load finds no wrap.
        mWraps.clear();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        // Errors raised by the worker and by loadAd's config checks reach the listener through
        // this one path.
        notifyAdFailure(new AdError(errorCode, errorMsg, null, null));
    }

    @Override
    public void onReport(UnionReportData data) {
        // An empty token in a later report leaves the earlier one in place; onAdReady then hands
        // the stored token to the winning child.
        if (!TextUtils.isEmpty(data.token)) {
            token = data.token;
        }
        // Sends the worker's result together with this wrap's requested adCount next to the
        // source's acAdCount.
        ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 204), data.result,
                String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId,
                data.reqId, data.linkErrCode, data.acAdCount, adCount, false);
    }

}
