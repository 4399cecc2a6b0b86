/*
 * Process-wide singleton that stores an rpk package name and version code set by callers, and
 * reads the installed package info of one fixed package into a HybridPlatformInfo. The package
 * lookup asks for metadata so that two platform version entries can be copied from it as well.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.ad.model.HybridPlatformInfo;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class RpkManager {
    private static final String TAG = null;
    private static final String SERVER_PKG = null;
    private static final String METADATA_PLATFORM_VERSION_NAME = null;
    private static final String METADATA_PLATFORM_VERSION = null;

    private static volatile RpkManager mInstance;

    private String mRpkPkgName;
    private int mRpkPkgVerCode;

    private RpkManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static RpkManager getInstance() {
        if (mInstance == null) {
            synchronized (RpkManager.class) {
                if (mInstance == null) {
                    mInstance = new RpkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null only for a null context; if the package is missing or the lookup fails, the
     * error is logged and an object with none of its fields set is returned.
     */
    public HybridPlatformInfo getHybridPlatformInfo(Context context) {
        if (context == null) {
            return null;
        }
        HybridPlatformInfo platformInfo = new HybridPlatformInfo();
        PackageInfo pinfo = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                pinfo = pm.getPackageInfo(StringDecoder2.decode(new byte[]{}, 116), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                Logger.d(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 224), e);
            }
        }
        if (pinfo != null) {
            platformInfo.setPkgVersionCode(pinfo.versionCode);
            platformInfo.setPkgVersionName(pinfo.versionName);
            Bundle data = pinfo.applicationInfo.metaData;
            if (data != null) {
                // Metadata values may be stored with any type, so both are read as Object and
                // converted through toString.
                Object platformVersionCode = data.get(StringDecoder2.decode(new byte[]{}, 236));
                Object platformVersionName = data.get(StringDecoder.decode(new byte[]{}, 18));
                if (platformVersionCode != null) {
                    // A metadata value that is not a decimal integer makes Integer.valueOf throw
                    // NumberFormatException, which reaches the caller.
                    platformInfo.setPlatformVersionCode(Integer.valueOf(platformVersionCode.toString()));
                }
                if (platformVersionName != null) {
                    platformInfo.setPlatformVersionName(platformVersionName.toString());
                }
            }
        }
        return platformInfo;
    }

    public String getRpkPkgName() {
        return mRpkPkgName;
    }

    public int getRpkPkgVerCode() {
        return mRpkPkgVerCode;
    }

    public void setRpkPkgName(String rpkPkgName) {
        mRpkPkgName = rpkPkgName;
    }

    public void setRpkPkgVerCode(int rpkPkgVerCode) {
        mRpkPkgVerCode = rpkPkgVerCode;
    }
}
