/*
 * Loads feed ads from the Pangle SDK for one position and wraps each one as a NativeResponse. The
 * waterfall load and a won bid both reach loadWithBid, which builds an AdSlot and asks an ad
 * loader created from the activity. The answer goes to the base class's notifyLoaded or
 * notifyLoadFailed. Each Response reports shows and clicks through notifyAdShow and notifyAdClick.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.NativeStreamInfoUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

/** The Pangle source of a union native ad: the position's feed ads from the Pangle SDK. */
public class TTNativeAdWrap extends ThirdNativeAdWrap {

    public TTNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener) {
        super(activity, nativeAdParams, listener);
    }

    @Override
    public void loadAd() {
        loadWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        // Without bidding info this reports a failure under the TT source; otherwise the won bid's
        // load parameter is passed to loadWithBid.
        handleBidResponse(ParserField.MediaSource.TT, ClientAdErrorCode.TT_NO_AD, adItemData);
    }

    @Override
    public void loadWithBid(String bid) {
        // Nothing is requested while the Pangle SDK is not initialised or the position is empty;
        // both cases report the same failure.
        if (!TTAdManagerHolder.isInit() || TextUtils.isEmpty(mPosId)) {
            notifyLoadFailed(ParserField.MediaSource.TT, 402114, "Pangle SDK not ready");
            return;
        }
        // The ad count is raised to at least 1, so 0 asks for one ad and 3 asks for three.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(mPosId).setAdCount(Math.max(1, mNativeAdParams.getAdCount()));
        if (!TextUtils.isEmpty(bid)) {
            // A won bid's load parameter goes on the slot; a waterfall load passes none.
            builder.withBid(bid);
        }
        TTAdManagerHolder.get().createAdNative(mActivity).loadFeedAd(builder.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Pangle's own error code is translated to the SDK's code before it reaches the
                // union.
                notifyLoadFailed(ParserField.MediaSource.TT, Error.ttCodeConvert(code), msg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list becomes TT_NO_AD. Otherwise each TTFeedAd is wrapped in a
                // Response, which only needs it as a TTNativeAd.
                notifyLoaded(ParserField.MediaSource.TT, ClientAdErrorCode.TT_NO_AD, ads, Response::new);
            }
        });
    }

    private class Response extends ThirdResponse {
        private final TTNativeAd ad;

        Response(TTNativeAd ad) {
            this.ad = ad;
        }

        public String getTitle() {
            return ad.getTitle();
        }

        public String getDesc() {
            return ad.getDescription();
        }

        public String getIconUrl() {
            // An ad without an icon gives a null URL instead of throwing.
            return ad.getIcon() == null ? null : ad.getIcon().getImageUrl();
        }

        public List<String> getImgUrl() {
            // A null image list gives an empty list; otherwise there is one URL per image, in
            // order.
            List<String> urls = new ArrayList<>();
            if (ad.getImageList() != null) {
                for (TTImage image : ad.getImageList()) {
                    urls.add(image.getImageUrl());
                }
            }
            return urls;
        }

        public int getMaterialMode() {
            return NativeStreamInfoUtil.getMaterialModeByTT(ad);
        }

        public void registerView(ViewGroup container, View clickView, View mediaView) {
            ad.registerViewForInteraction(container, clickView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                    notifyAdClick(Response.this);
                }

                // A click on the creative also counts as a click, so both click callbacks report
                // to notifyAdClick.
                @Override
                public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                    notifyAdClick(Response.this);
                }

                @Override
                public void onAdShow(TTNativeAd ttNativeAd) {
                    notifyAdShow(Response.this);
                }
            });
        }
    }
}
