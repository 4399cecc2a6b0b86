package sdk.core.ads.natives.views;

import android.content.Context;

import app.ads.banner.BannerAdView;
import app.sdk.ads.nativead.NativeAd2;

/** The msg native ad view: the template banner in the template its request names. */
public class AdListener extends BannerAdView {
    public AdListener(Context context, NativeAd2 ad) {
        super(context, ad);
    }
}
