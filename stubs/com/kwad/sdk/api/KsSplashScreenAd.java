// Stand-in for the Kuaishou ad SDK's splash ad (ad service, not rebuilt; the stand-in loader never makes one).
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

public interface KsSplashScreenAd {
    View getView(Activity activity, SplashScreenAdInteractionListener listener);

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onSkippedAd();
    }
}
