package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.MediaListenerImpl;

/** The SDK's reward video: server bidding when the host set up third-party SDKs, else the waterfall. */
public class UnifiedVivoRewardVideoAd {
    private final BaseRewardVideoAdWrap adWrap;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        SafeUnifiedVivoRewardVideoAdListener safe = new SafeUnifiedVivoRewardVideoAdListener(listener);
        adWrap = VivoAdHelper.from().getThirdSdk().isThird()
                ? new UnionRewardVideoBiddingAdWrap(context, adParams, safe)
                : new UnionRewardVideoAdWrap(context, adParams, safe);
    }

    public void setMediaListener(MediaListener mediaListener) {
        MediaListenerImpl safe = new MediaListenerImpl();
        safe.mediaListener = mediaListener;
        adWrap.setMediaListener(safe);
    }

    public void loadAd() {
        adWrap.loadAd();
    }

    public void showAd(Activity activity) {
        adWrap.showAd(activity);
    }

    public void destroy() {
        adWrap.destroy();
    }
}
