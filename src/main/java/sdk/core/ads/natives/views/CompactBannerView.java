package sdk.core.ads.natives.views;

import android.content.Context;

import app.ads.banner.BannerAdView;
import app.sdk.ads.nativead.NativeAd2;

/** The compact banner (open types 6-8) native ad view: the template banner in the template its request names. */
public class CompactBannerView extends BannerAdView {
    public CompactBannerView(Context context, NativeAd2 ad) {
        super(context, ad);
    }
}
