/*
 * Loads self-rendered native ads from the Kuaishou SDK for one position and wraps each one as a
 * NativeResponse. The waterfall load and a won bid both reach loadWithBid, which checks the
 * position and the SDK's state before asking Kuaishou's load manager. The answer goes to the base
 * class's notifyLoaded or notifyLoadFailed. Each Response reports the ad's shows and clicks
 * through notifyAdShow and notifyAdClick.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NativeStreamInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Kuaishou source of a union native ad: the position's self-rendered ads from the Kuaishou SDK. */
public class KsNativeAdWrap extends ThirdNativeAdWrap {

    public KsNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener) {
        super(activity, nativeAdParams, listener);
    }

    @Override
    public void loadAd() {
        loadWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        // Without bidding info this reports a failure under the KS source; otherwise the load
        // parameter of the won bid is passed to loadWithBid.
        handleBidResponse(ParserField.MediaSource.KS, ClientAdErrorCode.KS_NO_AD, adItemData);
    }

    @Override
    public void loadWithBid(String bid) {
        KsScene.Builder builder;
        try {
            // Kuaishou takes the position as a long. A null, empty or non-numeric position throws
            // here and is reported as a failure before the SDK is touched.
            builder = new KsScene.Builder(Long.parseLong(mPosId));
        } catch (NumberFormatException e) {
            notifyLoadFailed(ParserField.MediaSource.KS, 402130, "Kuaishou position is not a number");
            return;
        }
        // This check runs after the parse, so both problems report the same code and only the
        // message tells them apart.
        if (!KSAdManagerHolder.isInit()) {
            notifyLoadFailed(ParserField.MediaSource.KS, 402130, "Kuaishou SDK not ready");
            return;
        }
        // A won bid's load parameter is set on the scene; without one the request is a plain load.
        if (!TextUtils.isEmpty(bid)) {
            builder.setBidResponseV2(bid);
        }
        KsAdSDK.getLoadManager().loadNativeAd(builder.build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Kuaishou's own error code is translated to the SDK's code before it reaches the
                // union.
                notifyLoadFailed(ParserField.MediaSource.KS, Error.kwaiCodeConvert(code), msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ads) {
                // A null or empty list becomes KS_NO_AD; otherwise each ad is wrapped in a
                // Response, in list order.
                notifyLoaded(ParserField.MediaSource.KS, ClientAdErrorCode.KS_NO_AD, ads, Response::new);
            }
        });
    }

    private class Response extends ThirdResponse {
        private final KsNativeAd ad;

        Response(KsNativeAd ad) {
            this.ad = ad;
        }

        public String getTitle() {
            // The title the game sees is the advertised app's name.
            return ad.getAppName();
        }

        public String getDesc() {
            return ad.getAdDescription();
        }

        public String getIconUrl() {
            return ad.getAppIconUrl();
        }

        public List<String> getImgUrl() {
            // A null image list gives an empty list, never null; for example, two images give
            // their two URLs in order.
            List<String> urls = new ArrayList<>();
            if (ad.getImageList() != null) {
                for (KsImage image : ad.getImageList()) {
                    urls.add(image.getImageUrl());
                }
            }
            return urls;
        }

        public int getMaterialMode() {
            return NativeStreamInfoUtil.getMaterialModeByKs(ad);
        }

        public void registerView(ViewGroup container, View clickView, View mediaView) {
            // Only clickView is registered as clickable on the container.
            ad.registerViewForInteraction(container, Collections.<View>singletonList(clickView), new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    notifyAdClick(Response.this);
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    notifyAdShow(Response.this);
                }
            });
        }
    }
}
