package com.vivo.ic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import codec.text.bytes.util.support.StringDecoder2;

/** Device facts of the maker's common library. */
public class SystemUtils {

    /** The maker's own phone, told by the manufacturer name (the same test as IdUtil's). */
    public static boolean isVivoPhone() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return manufacturer.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 38))
                || manufacturer.toLowerCase().startsWith(StringDecoder2.decode(new byte[]{}, 156));
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    /** The IMEI where the app may read it (READ_PHONE_STATE, Android 9 and older), else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
