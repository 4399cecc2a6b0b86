package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * One source (vivo or a third-party SDK) of a union native ad: it tells the union's filter how its load went and
 * keeps its ads; the union hands them to the game (notifyAdSuccess(null)) when it picks this source.
 */
public abstract class ThirdNativeAdWrap extends BaseNativeAdWrap {
    public List<NativeResponse> mResponses;
    public boolean isBidding;

    public ThirdNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener) {
        super(activity, nativeAdParams, listener);
    }

    /** The ad server's bidding answer for this source: load the ad that won. */
    public abstract void handleBidResponse(ADItemData adItemData);

    public void notifyLoaded(int mediaSource, List<NativeResponse> responses) {
        mResponses = responses;
        notifyExtend(new ResponseBean().setMediaSource(mediaSource).setSuccess(true));
    }

    public void notifyLoadFailed(int mediaSource, int code, String msg) {
        notifyExtend(new ResponseBean().setMediaSource(mediaSource).setCode(code).setError(msg).setSuccess(false));
    }

    private void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    @Override
    public void notifyAdSuccess(List<NativeResponse> data) {
        super.notifyAdSuccess(data != null ? data : mResponses);
    }

    /** A third-party ad as the game sees it: the SDK keeps its mark and its app (no app status here). */
    public abstract static class ThirdResponse implements NativeResponse {
        public String getAdMarkUrl() {
            return null;
        }

        public int getAPPStatus() {
            return 2;
        }

        public void registerView(ViewGroup container, View clickView) {
            registerView(container, clickView, null);
        }
    }
}
