/*
 * Loads self-rendered native ads from the GDT SDK for one position and wraps each one as a
 * NativeResponse for the game. Both the waterfall load and a won bid end in loadWithBid, which
 * differs only by whether a bid token is passed. The SDK's answer goes to the base class's
 * notifyLoaded or notifyLoadFailed. Each Response later forwards the ad's exposure and click
 * events through notifyAdShow and notifyAdClick.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.NativeStreamInfoUtil;

import java.util.Collections;
import java.util.List;

/** The GDT source of a union native ad: the position's self-rendered ads from the GDT SDK. */
public class GDTNativeAdWrap extends ThirdNativeAdWrap {

    public GDTNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener) {
        super(activity, nativeAdParams, listener);
    }

    @Override
    public void loadAd() {
        loadWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        // Without bidding info the base reports a failure under the GDT source; otherwise it marks
        // this wrap as bidding and calls loadWithBid with the answer's load parameter.
        handleBidResponse(ParserField.MediaSource.GDT, ClientAdErrorCode.GDT_NO_AD, adItemData);
    }

    @Override
    public void loadWithBid(String token) {
        // Without an activity or a position the GDT SDK is never called, and the failure is
        // reported at once.
        if (mActivity == null || TextUtils.isEmpty(mPosId)) {
            notifyLoadFailed(ParserField.MediaSource.GDT, 402116, "no GDT position");
            return;
        }
        NativeUnifiedAD.NativeADUnifiedListener listener = new NativeUnifiedAD.NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // A null or empty list is reported as GDT_NO_AD; otherwise each ad is wrapped in a
                // Response, in list order.
                notifyLoaded(ParserField.MediaSource.GDT, ClientAdErrorCode.GDT_NO_AD, ads, Response::new);
            }

            @Override
            public void onNoAD(AdError error) {
                // GDT's own error code is translated to the SDK's code before it reaches the
                // union.
                notifyLoadFailed(ParserField.MediaSource.GDT, Error.gdtCodeConvert(error.getErrorCode()), error.getErrorMsg());
            }
        };
        // A null or empty token picks the constructor without one, so a bid that carries no load
        // parameter still loads like the waterfall.
        NativeUnifiedAD ad = TextUtils.isEmpty(token) ? new NativeUnifiedAD(mActivity, mPosId, listener)
                : new NativeUnifiedAD(mActivity, mPosId, listener, token);
        // At least one ad is asked for: an adCount of 0 becomes 1, while 3 stays 3.
        ad.loadData(Math.max(1, mNativeAdParams.getAdCount()));
    }

    private class Response extends ThirdResponse {
        private final NativeUnifiedADData ad;

        Response(NativeUnifiedADData ad) {
            this.ad = ad;
        }

        public String getTitle() {
            return ad.getTitle();
        }

        public String getDesc() {
            return ad.getDesc();
        }

        public String getIconUrl() {
            return ad.getIconUrl();
        }

        public List<String> getImgUrl() {
            return ad.getImgList();
        }

        public int getMaterialMode() {
            return NativeStreamInfoUtil.getMaterialModeByGDT(ad);
        }

        public void registerView(ViewGroup container, View clickView, View mediaView) {
            ad.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    notifyAdShow(Response.this);
                }

                @Override
                public void onADClicked() {
                    notifyAdClick(Response.this);
                }
            });
            // Only clickView is bound as clickable, and the event listener set just above is in
            // place before the binding.
            ad.bindAdToView(container.getContext(), container, Collections.singletonList(clickView));
        }
    }
}
