/*
 * Wraps the mini-program API handle: getInstance creates one shared object, and the first
 * getWXAppSupportMiniProgram call creates and registers the handle, but only when PackageCheckUtil
 * reports a supported SDK. isWXAppInstalled and sendReq use that handle and return false until it
 * exists, so the support check has to come first. Errors from the SDK are logged and turned into
 * false.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.ad.model.AdMiniProgram;
import com.vivo.mobilead.util.PackageCheckUtil;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder2;

public class WeChatUtil {

    private static final String TAG = null;
    private Boolean mWxSdkSupport;
    private IWXAPI mWxApi;
    private Context mApplicationContext;
    private static volatile WeChatUtil mInstance;

    /**
     * Only the application context is kept; a null context leaves it null.
     */
    public WeChatUtil(Context context) {
        if (context != null) {
            mApplicationContext = context.getApplicationContext();
        }
    }


    private void createWXAPI(String appId) {
        try {
            if (mWxApi == null && isWxSdkVersion()) {
                mWxApi = WXAPIFactory.createWXAPI(mApplicationContext, appId, true);
                mWxApi.registerApp(appId);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 87), e.getMessage());
        }

    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever they pass.
     */
    public static WeChatUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WeChatUtil.class) {
                if (mInstance == null) {
                    mInstance = new WeChatUtil(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * The result is cached on first evaluation and never recomputed: if the handle could not be
     * created then, false stays cached even if a later call creates it. The appId matters only
     * while no handle exists.
     */
    public boolean getWXAppSupportMiniProgram(String appId) {
        if (mWxApi == null) {
            createWXAPI(appId);
        }
        try {
            if (mWxSdkSupport == null) {
                // Support means the installed app reports an API level at or above a fixed
                // minimum.
                mWxSdkSupport = mWxApi != null && mWxApi.getWXAppSupportAPI() >= 620756993;
            }
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 64), e.getMessage());
            mWxSdkSupport = false;
        }
        return mWxSdkSupport;
    }

    public boolean isWXAppInstalled() {
        try {
            return mWxApi != null && mWxApi.isWXAppInstalled();
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 17), e.getMessage());
            return false;
        }
    }

    public boolean isWxSdkVersion() {
        return PackageCheckUtil.isWxSdkVersion();
    }

    /**
     * Launches the mini program whose original id and path come from the ad; false if no handle
     * exists, the SDK rejects the request or anything throws.
     */
    public boolean sendReq(AdMiniProgram miniProgram) {
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgram.originId;
            req.path = miniProgram.path;
            req.miniprogramType = 0;
            return mWxApi != null && mWxApi.sendReq(req);
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 25), e.getMessage());
        }
        return false;
    }
}
