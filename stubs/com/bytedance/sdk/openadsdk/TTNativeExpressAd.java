// Stand-in for the Pangle ad SDK's template ad (ad service, not rebuilt; the stand-in loader never makes one).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    void render();

    void destroy();

    void setSlideIntervalTime(int ms);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    View getExpressAdView();

    void setVideoAdListener(ExpressVideoAdListener listener);

    /**
     * Only the start of play here, while Pangle's listener also declares pause, progress,
     * completion and error callbacks.
     */
    interface ExpressVideoAdListener {
        void onVideoAdStartPlay();
    }

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
