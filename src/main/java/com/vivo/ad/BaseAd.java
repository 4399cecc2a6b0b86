/*
 * Wraps one ad request. The constructor captures context, position id and ad count from the
 * params. fetchAd builds and runs a RequestTask whose callback routes to the fetchADSuccess or
 * fetchADFailure hooks, which subclasses override. The report methods send request outcomes tagged
 * with the subclass's report type and render type.
 */
package com.vivo.ad;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.ReportUtil;

import java.util.List;
import java.util.Map;

/** The base of an ad request: the context and the ad position that it asks for, and its kind for reports. */
public abstract class BaseAd {
    protected Context mContext;
    protected String mPosID;
    protected int adCount;

    public BaseAd(Context context, NativeAdParams adParams) {
        mContext = context;
        mPosID = adParams == null ? null : adParams.getPositionId();
        // Without params the position id is null and the count defaults to 1, and that count is
        // what reportRequestSuccess sends.
        adCount = adParams == null ? 1 : adParams.getAdCount();
    }

    public abstract int getAdType();

    /**
     * Defaults to 1; fetchAd and reportRequestSuccess both call it, so an override changes the
     * request and its report together.
     */
    public int getRenderType() {
        return 1;
    }

    public abstract String getReportAdType();

    /** Asks the ad server for the position's ads (the third SDKs' tokens make it a bidding request). */
    public void fetchAd(int adType, Map<String, String> sdkTokens) {
        // Each call gets a fresh request id and a fixed material type of 1; with no context the
        // package name sent is empty.
        RequestTask.build()
                .setPosId(mPosID)
                .setAdType(adType)
                .setMaterialType(1)
                .setRenderType(getRenderType())
                .setRequestId(MD5Util.createReqId())
                .setPkgName(mContext == null ? "" : mContext.getPackageName())
                .setSdkTokens(sdkTokens)
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(List<ADItemData> adItemDatas, long remainTime) {
                        // The remaining time the server returns is dropped here; only the ad list
                        // reaches the hook.
                        fetchADSuccess(adItemDatas);
                    }

                    @Override
                    public void onFailed(AdError error) {
                        fetchADFailure(error);
                    }
                })
                .run();
    }

    public void fetchADSuccess(List<ADItemData> response) {
    }

    public void fetchADFailure(AdError adError) {
    }

    public void reportRequestSuccess(List<ADItemData> response, boolean isBidding) {
        ReportUtil.reportAdRequest(response, 1, 0, ParserField.MediaSource.VIVO, null, mPosID, null, getReportAdType(), 1, getRenderType(), adCount);
    }

    public void reportAdRequestFailed(AdError adError, int reqType, int result, boolean isBidding) {
        // adError must be non-null, since its code and message are read unconditionally.
        ReportUtil.reportAdRequestFailed(getReportAdType(), mPosID, adError.getErrorCode(), adError.getErrorMsg(), reqType, result, isBidding);
    }
}
