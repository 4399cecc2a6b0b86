/*
 * Lazily created singleton that captures app and device parameters once, when it is built, and
 * returns them through getters. A failure part-way through construction is logged, and fields not
 * yet set keep their defaults of null or 0. Battery level and screen brightness are read live from
 * the stored Context on each call, while the other values, including the elapsed time, are the
 * construction-time snapshot.
 */
package com.vivo.mobilead.util;

import app.base.impl.transport.log.Logger;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class CommonParamUtils {

    private static final String TAG = null;
    /**
     * This is built from the first Context passed to getInstance and then kept. Contexts passed on
     * later calls are ignored.
     */
    private static CommonParamUtils mInstance;
    private Context mContext;
    private String mScreensize;
    private String mAppPackageName;
    private int mAppVersion;
    private int mGameCenterVersion;
    private int mAppstoreVersion;
    private String mAndroidId;
    private long mCoordTime;
    private String mLanguage;
    private String mAppVersionName;
    private int screenBrightness;
    private String sysVersion;
    private String batteryLevel;
    private long elapsedTime;

    private CommonParamUtils(Context context) {
        mContext = context;
        try {
            mAppPackageName = context.getPackageName();
            mAppVersion = DeviceInfo.PackageUtil.getVerCode();
            mAppVersionName = DeviceInfo.PackageUtil.getVerName();
            mAppstoreVersion = CommonHelper.getPackageVersionCode(mContext, StringDecoder.decode(new byte[]{125, 18, 127, 81, 51, 81, 58, 20, 117, 5, 117, 6, 114, 29, 111, 10}, 30));
            mGameCenterVersion = CommonHelper.getPackageVersionCode(mContext, StringDecoder.decode(new byte[]{}, 30));
            int width = DeviceInfo.getDeviceWidth();
            int height = DeviceInfo.getDeviceHeight();
            mScreensize = width + StringDecoder2.decode(new byte[]{}, 75) + height;
            mCoordTime = System.currentTimeMillis();
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // The country is appended after a decoded separator when present. An empty country
            // leaves the bare language code.
            mLanguage = TextUtils.isEmpty(country) ? language : language + StringDecoder.decode(new byte[]{}, 53) + country;

            screenBrightness = DeviceInfo.getScreenBrightness(context);
            sysVersion = DeviceInfo.getSysVersion();
            batteryLevel = DeviceInfo.getBattery(context);
            elapsedTime = DeviceInfo.elapsedRealtime();
        } catch (Exception e) {
            Logger.d(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 10), e);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static CommonParamUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CommonParamUtils(context);
        }
        return mInstance;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public int getAppVersion() {
        return mAppVersion;
    }

    public int getGameCenterVersion() {
        return mGameCenterVersion;
    }

    public int getAppstoreVersion() {
        return mAppstoreVersion;
    }

    public String getScreensize() {
        return mScreensize;
    }

    public String getAppVersionName() {
        return mAppVersionName;
    }

    public long getCoordTime() {
        return mCoordTime;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Reads the current battery value on every call instead of returning the value captured at
     * construction.
     */
    public String getBatteryLevel() {
        return DeviceInfo.getBattery(mContext);
    }

    public int getScreenBrightness() {
        return DeviceInfo.getScreenBrightness(mContext);
    }

    /**
     * Returns the construction-time snapshot, so the value does not advance between calls.
     */
    public long getElapsedTime() {
        return elapsedTime;
    }
}
