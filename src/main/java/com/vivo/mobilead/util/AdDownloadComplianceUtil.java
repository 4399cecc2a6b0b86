package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;

/**
 * Whether a click on the end card (or its button) may start the app download by itself: only for app ads,
 * and only where the server's activity control sets the download bit (2).
 */
public class AdDownloadComplianceUtil {
    private static boolean downloadAllowed(ADItemData ad) {
        AdConfig config = ad == null ? null : ad.getAdConfig();
        return config != null && ad.isAppAd() && CommonHelper.getBit(config.getActivityControl(), 2) == 1;
    }

    public static boolean isEndingCardAutoDownload(ADItemData ad) {
        return downloadAllowed(ad);
    }

    public static boolean isEndingCardBtnAutoDownload(ADItemData ad) {
        return downloadAllowed(ad);
    }
}
