package adsdk.core.ad.report;

import ad.manager.core.AppContextHolder;
import ad.report.AdViewProvider;
import ads.base.agent.AdRequest;

/** Reports that a native ad was loaded for a request ("has ad"). */
public final class NativeAdReporter {
    private NativeAdReporter() {
    }

    public static void report(AdRequest request) {
        AdViewProvider.reportIsHasAdEvent(AppContextHolder.getInstance().getApplication(), request.getName());
    }
}
