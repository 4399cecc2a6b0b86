package com.vivo.mobilead;

import android.app.Activity;

import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.PositionHelper;

import java.util.HashMap;

/** The older base of an ad source that works for an Activity and one position: ids of the request and its links. */
public abstract class BaseAdWrap {
    public Activity mActivity;
    public String mPosId;
    public String reqId = MD5Util.createReqId();
    public String token;
    public String puuid;
    public IExtendCallback extendCallback;
    public HashMap<Integer, String> testMap = PositionHelper.getToast();

    public BaseAdWrap(Activity activity, String posId, IExtendCallback extendCallback) {
        mActivity = activity;
        mPosId = posId;
        this.extendCallback = extendCallback;
    }

    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
