package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;

/** Whether an ad shows the app's "five elements" (developer, version, privacy policy, permissions, description). */
public class FiveElementCheckUtil {
    public static boolean shouldShowElement(ADItemData ad) {
        if (ad == null || !(ad.isAppAd() || ad.isAppointmentAd())) {
            return false;
        }
        NormalAppInfo info = ad.getNormalAppInfo();
        return info != null && !TextUtils.isEmpty(info.getDeveloper()) && !TextUtils.isEmpty(info.getVersionName());
    }
}
