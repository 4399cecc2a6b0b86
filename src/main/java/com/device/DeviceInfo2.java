package com.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import ad.manager.core.AppContextHolder;
import ad.report.ChannelResolver;
import ad.report.Crypto;
import ad.report.MmkvStore;
import ad.report.NetIpCityManager;

/** Device and app facts for reports and orders, read from the Application that the start holds. */
public final class DeviceInfo2 {

    /** The MmkvStore key of the installation id that {@link #getCachedIdentifier()} makes once. */
    static final String INSTALL_ID_KEY = "device_install_id";

    private DeviceInfo2() {
    }

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static String getMapValue(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String formatTime(long timeMillis, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(timeMillis));
        } catch (IllegalArgumentException e) {
            return String.valueOf(timeMillis);
        }
    }

    public static String getAppPackageName() {
        return context().getPackageName();
    }

    /** The app's label. */
    public static String getContextLabel() {
        Context c = context();
        return String.valueOf(c.getApplicationInfo().loadLabel(c.getPackageManager()));
    }

    public static String getInstalledName() {
        return getContextLabel();
    }

    public static String getInstalledVersion() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(getAppPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Hex MD5 of the app's first signing certificate, or "" when the system gives none. */
    @SuppressWarnings("deprecation")
    public static String getAppSignature() {
        try {
            PackageInfo info = context().getPackageManager()
                    .getPackageInfo(getAppPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return toHexString(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's id for this app (Android id). */
    public static String getSerial() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Hex MD5 of the device id, model and brand. */
    public static String getDeviceHash() {
        try {
            byte[] in = (getSerial() + Build.MODEL + Build.BRAND).getBytes("UTF-8");
            return toHexString(MessageDigest.getInstance("MD5").digest(in));
        } catch (Exception e) {
            return "";
        }
    }

    /** The model of the device. */
    public static String getPrimaryInfo() {
        return Build.MODEL;
    }

    /** The Android release of the device. */
    public static String getExtraInfo() {
        return Build.VERSION.RELEASE;
    }

    public static String getChannel() {
        return ChannelResolver.getChannel(context());
    }

    /** The short class name of the activity in front, or "". */
    public static String getCurrentPage() {
        Activity activity = AppContextHolder.getInstance().getActivity();
        return activity == null ? "" : activity.getLocalClassName();
    }

    /** An id of this installation, made once and kept in MmkvStore. */
    public static String getCachedIdentifier() {
        String id = MmkvStore.getString(INSTALL_ID_KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            MmkvStore.putString(INSTALL_ID_KEY, id);
        }
        return id;
    }

    /** The city that NetIpCityManager keeps, or "". */
    public static String getStoredString() {
        return NetIpCityManager.getInstance().getCachedCity();
    }

    /** The text encrypted with the key by ad.report.Crypto (Base64), or "" when it can't be. */
    public static String encryptString(String text, String key) {
        try {
            return Crypto.encryptBase64(text, key);
        } catch (Throwable e) {
            return "";
        }
    }
}
