package app.ads.banner;

import android.content.Context;

import app.sdk.ads.nativead.NativeAd2;

/** The popup native banner: the template banner in the template its request names. */
public class PopupBannerView extends BannerAdView {
    public PopupBannerView(Context context, NativeAd2 ad) {
        super(context, ad);
    }
}
