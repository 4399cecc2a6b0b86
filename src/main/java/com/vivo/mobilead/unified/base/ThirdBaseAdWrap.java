package com.vivo.mobilead.unified.base;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.util.Report;
import com.vivo.mobilead.util.ResponseBean;

/**
 * One source (vivo or a third-party SDK) of a union ad: loads on its own, tells the union's filter its result
 * (notifyExtend), and hands the format's listener its callbacks once the union picked it.
 */
public abstract class ThirdBaseAdWrap {
    public Context mContext;
    public AdParams mAdParams;
    /** The format's listener (set on the winner only). */
    public Object mAdListener;
    public IExtendCallback mExtendCallback;
    /** The ids that this source's reports carry. */
    public Report mReport = new Report();
    public boolean mIsBidding;
    public long mAdReadyTime;

    public ThirdBaseAdWrap(Context context, AdParams adParams) {
        mContext = context;
        mAdParams = adParams;
    }

    public abstract void loadAd();

    /** The ad server's bidding answer for this source: load the ad that won with its load parameter. */
    public abstract void handleBidResponse(ADItemData adItemData, long adReadyTime);

    public void notifyExtend(ResponseBean responseBean) {
        if (mExtendCallback != null) {
            mExtendCallback.onAdLoad(responseBean);
        }
    }

    public void setExtendCallback(IExtendCallback extendCallback) {
        mExtendCallback = extendCallback;
    }

    public void setAdListener(Object adListener) {
        mAdListener = adListener;
    }

    public void setPosId(String posId) {
        mReport.posId = posId;
    }

    public void setReqId(String reqId) {
        mReport.reqId = reqId;
    }

    public void setToken(String token) {
        mReport.token = token;
    }

    public void setAdReadyTime(long adReadyTime) {
        mAdReadyTime = adReadyTime;
    }

    public void destroy() {
        mAdListener = null;
        mExtendCallback = null;
    }
}
