/*
 * Runs one bidding request for a native ad position that pools several ad sources. On a background
 * executor, loadAd checks the position config and gathers SDK tokens from each third-party source
 * whose check passes. It then calls fetchAd and schedules filterTask with the position timeout.
 * fetchADSuccess turns each bid item into a source-specific wrapper, keyed by media type in
 * mWraps, and links each wrapper to filterTask. filterTask is given this object as its
 * FilterCallback, and onAdReady, onFailed and onReport pass the outcome on to the listener.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class UnionNativeBiddingAdImpl extends BaseAd implements FilterCallback {

    private static final String TAG = UnionNativeBiddingAdImpl.class.getSimpleName();

    private final Activity mActivity;

    private final NativeAdParams mAdParams;

    private final NativeAdListener mAdListener;

    private final String reqId;

    /**
     * Random token stamped on the winning wrapper; onReport replaces it with any non-empty report
     * token.
     */
    private String token;

    /**
     * Position units keyed by MediaSource constant; null or empty makes loadAd fail with
     * CONFIG_ERROR.
     */
    private HashMap<Integer, PositionUnit> positionMap;

    private BiddingFilterTask filterTask;

    /**
     * Wrappers from fetchADSuccess keyed by media type, so a later bid item of the same type
     * replaces an earlier one; cleared at each load start and after onAdReady.
     */
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<>(3);

    /**
     * Per-media-type toast text shown by onAdReady.
     */
    private final HashMap<Integer, String> testMap;

    @Override
    public int getAdType() {
        // The same value 5 is passed literally to fetchAd, TTAdManagerHolder.getSdkToken and
        // PositionHelper.getTimeout in loadAd.
        return 5;
    }

    @Override
    public int getRenderType() {
        return 2;
    }

    public UnionNativeBiddingAdImpl(Activity context, NativeAdParams nativeAdParams, NativeAdListener nativeAdListener) {
        super(context, nativeAdParams);
        this.mActivity = context;
        this.mAdParams = nativeAdParams;
        this.mAdListener = nativeAdListener;
        // Fixed for this object's life and shared with filterTask and every wrapper, so repeated
        // loads reuse it.
        this.reqId = MD5Util.createReqId();
        token = MD5Util.getRandowID15();
        positionMap = PositionHelper.getPositionUnits(mPosID);
        // Built once from the same positionMap and reqId and reused by every loadAd call.
        filterTask = new BiddingFilterTask(positionMap, reqId, mPosID);
        testMap = PositionHelper.getToast();
    }



    public void loadAd() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Drops wrappers from a previous load so only this request's bids are in the map.
                mWraps.clear();
                if (positionMap == null || positionMap.isEmpty()) {
                    onFailed(ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 25));
                    return;
                }

                // The VIVO unit is required; without it, or with an empty posId, the load stops
                // before fetchAd.
                final PositionUnit unit = positionMap.get(ParserField.MediaSource.VIVO);
                if (unit == null || TextUtils.isEmpty(unit.posId)) {
                    onFailed(ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 219));
                    return;
                }
                HashMap<String, String> tokenMap = new HashMap<>();
                // Lists the sources sent in the request for the report only, starting with VIVO
                // and adding a separator plus each third-party constant included below.
                StringBuilder sourceStr=new StringBuilder().append(ParserField.MediaSource.VIVO);
                PositionUnit ttUnit = positionMap.get(ParserField.MediaSource.TT);
                // A third-party source joins only when its native check passes and a unit is
                // configured; putAll means a later source's token key overwrites an equal earlier
                // one.
                if (PackageCheckUtil.ttNativeCheck() && ttUnit != null) {
                    tokenMap.putAll(TTAdManagerHolder.getSdkToken(ttUnit.posId, 5));
                    sourceStr.append(StringDecoder2.decode(new byte[]{}, 101)).append(ParserField.MediaSource.TT);
                }

                PositionUnit gdtUnit = positionMap.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtNativeCheck() && gdtUnit != null) {
                    tokenMap.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                    sourceStr.append(StringDecoder.decode(new byte[]{}, 223)).append(ParserField.MediaSource.GDT);
                }

                PositionUnit ksUnit = positionMap.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksNativeCheck() && ksUnit != null) {
                    tokenMap.putAll(KSAdManagerHolder.getSdkToken(ksUnit.posId));
                    sourceStr.append(StringDecoder.decode(new byte[]{}, 192)).append(ParserField.MediaSource.KS);
                }
                fetchAd(5, tokenMap);
                // filterTask is scheduled right after fetchAd with the timeout for type 5, then
                // the request is reported with Math.max(1, adCount), so an adCount of 0 is
                // reported as 1.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5).longValue());
                //report
                ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 152), sourceStr.toString(), reqId, mPosID, Math.max(1, adCount), true);
            }
        });
    }


    /**
     * Reports the failure, then posts onNoAD on the UI thread; fetchADSuccess also routes an empty
     * response here.
     */
    @Override
    public void fetchADFailure(final AdError adError) {
        Logger.d(TAG, StringDecoder2.decode(new byte[]{}, 66));
        reportAdRequestFailed(adError, 1, 2, true);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mAdListener != null) {
                    mAdListener.onNoAD(adError);
                }
            }
        });

    }

    @Override
    public void fetchADSuccess(final List<ADItemData> response) {
        if (response == null || response.size() == 0) {
            // empty response
            AdError adError = new AdError(ClientAdErrorCode.NO_AD, StringDecoder2.decode(new byte[]{}, 181), null, null);
            fetchADFailure(adError);
            return;
        }
        reportRequestSuccess(response, true);
        // The callback and expected count are set before any wrapper is handed a bid, since each
        // wrapper reports to filterTask.
        filterTask.setCallback(this);
        filterTask.setRequestCount(response.size());
        for (int i = 0; i < response.size(); i++) {
            ADItemData adItemData = response.get(i);
            // Items whose type yields no wrapper (unknown type, failing SDK check or no unit) are
            // skipped and never indexed.
            int mediaType = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdNativeAdWrap wrap = getBiddingThirdAd(mediaType);
            if (wrap != null) {
                //设置索引
                filterTask.setBiddingSourceIndex(mediaType, i);
                mWraps.put(mediaType, wrap);
                //设置媒体回调filter
                wrap.setExtendCallback(filterTask);
                wrap.setPuuid(mAdParams.getPositionId());
                wrap.setReqId(reqId);
                wrap.handleBidResponse(adItemData);
            }
        }
        // No item produced a wrapper, so the listener gets NO_AD and filterTask has nothing to
        // pick.
        if (mWraps.size() == 0) {
            onFailed(ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 17));
        }

    }


    /**
     * Returns a wrapper for the media type, or null. The VIVO wrapper copies ad count, floor
     * price, privacy flag and WX app id from the caller's params under mPosID. Third-party
     * wrappers need a passing SDK check and a configured unit, and get only that unit's posId and
     * adCount.
     */
    private ThirdNativeAdWrap getBiddingThirdAd(int type) {
        if (type == ParserField.MediaSource.VIVO) {
            //EVA
            return new EVivoNativeAdWrap(mActivity, new NativeAdParams.Builder(mPosID)
                    .setAdCount(mAdParams.getAdCount())
                    .setFloorPrice(mAdParams.getFloorPrice())
                    .setUsePrivacyAndPermission(mAdParams.getmIsUsePrivacyAndPermission())
                    .setWxAppId(mAdParams.getWxAppId()).build(), mAdListener);
        } else if (type == ParserField.MediaSource.TT) {
            //TT
            if (PackageCheckUtil.ttNativeCheck()) {
                PositionUnit tt = positionMap.get(ParserField.MediaSource.TT);
                if (tt != null) {
                    return new TTNativeAdWrap(mActivity, new NativeAdParams.Builder(tt.posId)
                            .setAdCount(adCount).build(), mAdListener);
                }
            }
        } else if (type == ParserField.MediaSource.GDT) {
            //GDT
            if (PackageCheckUtil.gdtNativeCheck()) {
                PositionUnit gdt = positionMap.get(ParserField.MediaSource.GDT);
                if (gdt != null) {
                    return new GDTNativeAdWrap(mActivity, new NativeAdParams.Builder(gdt.posId)
                            .setAdCount(adCount).build(), mAdListener);
                }
            }
        } else if (type == ParserField.MediaSource.KS) {
            //KS
            if (PackageCheckUtil.ksNativeCheck()) {
                PositionUnit ks = positionMap.get(ParserField.MediaSource.KS);
                if (ks != null) {
                    return new KsNativeAdWrap(mActivity, new NativeAdParams.Builder(ks.posId)
                            .setAdCount(adCount)
                            .build(), mAdListener);
                }
            }
        }
        return null;
    }

    /**
     * index is a media type key into mWraps. Only the chosen wrapper gets the current token and
     * ready time and is told of success with a null list. Clearing mWraps afterwards leaves
     * nothing for any later call.
     */
    @Override
    public void onAdReady(Integer index) {
        TestToast.show(testMap.get(index));
        BaseNativeAdWrap wrap = mWraps.get(index);
        if (wrap != null) {
            //成功才设置token,并回调
            wrap.setToken(token);
            wrap.setAdReadyTime(System.currentTimeMillis());
            wrap.notifyAdSuccess(null);
        }
        mWraps.clear();
    }

    /**
     * Posts onNoAD with the given code and message on the UI thread; loadAd's config checks and
     * fetchADSuccess use it as well.
     */
    @Override
    public void onFailed(final int errorCode, final String msg) {
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mAdListener != null) {
                    mAdListener.onNoAD(new AdError(errorCode, msg, null, null));
                }
            }
        });

    }

    @Override
    public void onReport(UnionReportData reportData) {
        // A non-empty token replaces the random one, so a wrapper made ready after this report
        // carries it.
        if (!TextUtils.isEmpty(reportData.token)) {
            token = reportData.token;
        }
        ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 114), reportData.result, String.valueOf(reportData.winSdk), reportData.acWinSdk,
                reportData.adId, reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, reportData.acAdCount, adCount, true);
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{}, 252);
    }


}
