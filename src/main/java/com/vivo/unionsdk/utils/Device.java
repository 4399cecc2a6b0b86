package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.cache.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;

/** Device name and ids as the SDK reports them. */
public final class Device {

    private Device() {
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    /** The IMEI where the app may read it (below Android 10, with the phone permission), else "". */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable t) {
            return "";
        }
    }

    /** The ids the device hands out: IMEI, Android id; no vendor id provider answers here, so the VAID is empty. */
    public static IdInfo getDeviceAvalidIds(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new DeviceIdInfo(getImei(context), androidId == null ? "" : androidId, "");
    }
}
