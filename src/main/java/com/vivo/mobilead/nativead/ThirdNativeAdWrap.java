package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.ResponseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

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

    /** The ad server's bidding answer for this source: load the ad that won with its load parameter. */
    public abstract void handleBidResponse(ADItemData adItemData);

    /** A third SDK's source: loads its ads, with the bidding answer's load parameter when it won a bid. */
    public void handleBidResponse(int mediaSource, int errorCode, ADItemData adItemData) {
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyLoadFailed(mediaSource, errorCode, "no bidding info");
            return;
        }
        isBidding = true;
        loadWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    public void loadWithBid(String bid) {
    }

    public void notifyLoaded(int mediaSource, List<NativeResponse> responses) {
        mResponses = responses;
        notifyExtend(new ResponseBean().setMediaSource(mediaSource).setSuccess(true));
    }

    /** The SDK's answer: its ads, each as the game sees it, or "no ad". */
    public <T> void notifyLoaded(int mediaSource, int errorCode, List<T> ads, Function<T, NativeResponse> toResponse) {
        if (ads == null || ads.isEmpty()) {
            notifyLoadFailed(mediaSource, errorCode, "no ad");
            return;
        }
        List<NativeResponse> responses = new ArrayList<>();
        for (T ad : ads) {
            responses.add(toResponse.apply(ad));
        }
        notifyLoaded(mediaSource, responses);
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
