package app.ads.banner;

import android.content.Context;

import app.sdk.ads.nativead.NativeAd2;

/** An embedded native ad opened over the game: the template banner in the template its request names. */
public class PromoOverlayView extends BannerAdView {
    public PromoOverlayView(Context context, NativeAd2 ad) {
        super(context, ad);
    }
}
