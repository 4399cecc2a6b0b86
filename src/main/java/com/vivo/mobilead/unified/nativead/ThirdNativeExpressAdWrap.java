package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.ThirdBaseAdWrap;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;

/** One source of a native express ad: once picked, its ad is handed to the game as a VivoNativeExpressView. */
public abstract class ThirdNativeExpressAdWrap extends ThirdBaseAdWrap {
    public VivoNativeExpressView mNativeExpressView;

    public ThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /** The ad's width in dp: the game's width, at most the screen's (portrait) width, which is also the default. */
    public int getWidth(Context context, int nativeExpressWidth) {
        int screenWidth = DensityUtils.px2dip(context, DeviceInfo.getPortraitScreenWidth(context));
        return nativeExpressWidth <= 0 || nativeExpressWidth > screenWidth ? screenWidth : nativeExpressWidth;
    }

    /** Builds mNativeExpressView from the loaded ad (a source whose loader hands a view in keeps this empty). */
    public void updateView() {
    }

    public void notifyAdReady() {
        updateView();
        if (mAdListener != null) {
            UnifiedVivoNativeExpressAdListener listener = (UnifiedVivoNativeExpressAdListener) mAdListener;
            if (mNativeExpressView != null) {
                listener.onAdReady(mNativeExpressView);
            } else {
                listener.onAdFailed(new VivoAdError(ClientAdErrorCode.NO_AD, "no native express view"));
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        mNativeExpressView = null;
    }
}
