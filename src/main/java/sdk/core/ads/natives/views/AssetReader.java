package sdk.core.ads.natives.views;

import android.content.Context;

import app.ads.banner.BannerAdView;
import app.sdk.ads.nativead.NativeAd2;

/** The plaque (open types 16-18) native ad view: the template banner in the template its request names. */
public class AssetReader extends BannerAdView {
    public AssetReader(Context context, NativeAd2 ad) {
        super(context, ad);
    }
}
