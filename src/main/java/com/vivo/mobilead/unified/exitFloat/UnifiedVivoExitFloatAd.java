/*
 * Public entry point for the exit-float ad. loadAd checks for a context and SDK initialisation,
 * then builds a VivoExitFloatAdWrap and tells it to load; showAd passes the Activity to that wrap.
 * The wrap reports back through an internal listener, which forwards each event to the app's
 * listener and swallows its exceptions. loadAd does work on the first call only, and showAd acts
 * on its first call only.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.LinkReportUtil;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class UnifiedVivoExitFloatAd {
    private Context mContext;
    private String mAppPackage;
    private BaseExitFloatAdWrap mFloatAdWrap;

    public UnifiedVivoExitFloatAd(Context context) {
        mContext = context;
    }

    /**
     * Set before any checks run, so even a failed first load blocks every later loadAd call.
     */
    private volatile boolean mHasLoad = false;
    /**
     * Read when each callback fires, so setAdListener can be called before or after loadAd.
     */
    private UnifiedVivoExitAdListener mAdListener;

    /**
     * Handed to the wrap in place of the app's listener. Each method checks for null and catches
     * exceptions, so errors in app code never reach the wrap.
     */
    private UnifiedVivoExitAdListener mVivoExitAdListener = new UnifiedVivoExitAdListener() {
        @Override
        public void onAdShow() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdShow();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdClose() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdClose();
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onAdClick(int index) {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdClick(index);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdReady() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdReady();
                }
            } catch (Exception e) {
            }
        }


        @Override
        public void onAdFailed(VivoAdError error) {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdFailed(error);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Set on the first showAd call even when no wrap exists, so a call made before a successful
     * load uses up the only show.
     */
    private volatile boolean mHasShow = false;

    /**
     * Returns false before loadAd, and also when the wrap was never created, e.g. when the SDK was
     * not initialised.
     */
    public boolean isValid() {
        if (mFloatAdWrap != null) {
            return !mFloatAdWrap.isValid(); // the wrap answers true when no usable ad is cached
        }
        return false;
    }

    public void loadAd() {
        // A repeated call only sends a link report; it fires no listener callback.
        if (mHasLoad) {
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage, StringDecoder2.decode(new byte[]{}, 27), String.valueOf(1), String.valueOf(0),
                    String.valueOf(5), StringDecoder.decode(new byte[]{}, 54));
            return;
        }
        mHasLoad = true;

        // Falls back to the context held by the SDK helper.
        if (mContext == null) {
            mContext = VivoAdHelper.from().getContext();
        }
        // An empty package name is used in the link reports when no context is available.
        mAppPackage = mContext == null ? "" : mContext.getPackageName();
        if (mContext == null) {
            mVivoExitAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.INIT_ERROR, StringDecoder2.decode(new byte[]{}, 238)));
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage, StringDecoder2.decode(new byte[]{}, 189), String.valueOf(1), String.valueOf(0),  String.valueOf(5),  StringDecoder2.decode(new byte[]{}, 38));
            return;
        }
        // When the SDK is not initialised, the failure is reported and mFloatAdWrap stays null, so
        // the load step below is skipped.
        if (!VivoAdHelper.from().isInit()) {
            mVivoExitAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.SDK_NOT_INIT, StringDecoder2.decode(new byte[]{}, 90)));
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage, StringDecoder.decode(new byte[]{}, 251), String.valueOf(1), String.valueOf(0),  String.valueOf(5),  StringDecoder.decode(new byte[]{}, 152));
        } else {
            AdParams adParams = new AdParams.Builder("").build();
            mFloatAdWrap = new VivoExitFloatAdWrap(mContext, adParams, mVivoExitAdListener);
        }
        if (mFloatAdWrap != null) {
            mFloatAdWrap.loadAd();
        }
    }

    public void setAdListener(UnifiedVivoExitAdListener listener) {
        mAdListener = listener;
    }

    public void showAd(Activity activity) {
        if (mHasShow) {
            return;
        }
        mHasShow = true;

        // Without a wrap (load never ran or failed), this call does nothing, but mHasShow is still
        // set.
        if (mFloatAdWrap != null) {
            mFloatAdWrap.showAd(activity);
        }
    }
}
