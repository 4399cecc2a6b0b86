/*
 * Lazily created singleton whose init runs the host-app integration checks in a fixed order. It
 * first checks the manifest permissions, then that an activity is registered, then that an integer
 * application metadata value equals 6110. Each check delegates to CheckManifestUtils or reads
 * metadata and throws IllegalStateException on failure, so init stops at the first failing check.
 */
package com.vivo.mobilead.util.exceptionself;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ExceptionCheckSelf implements IExceptionSelf {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static ExceptionCheckSelf exceptionCheckSelf;

    private ExceptionCheckSelf() {
    }

    public static ExceptionCheckSelf getInstance() {
        if (null == exceptionCheckSelf) {
            synchronized (ExceptionCheckSelf.class) {
                // Re-checks inside the lock so two threads that both saw null build only one
                // instance.
                if (null == exceptionCheckSelf) {
                    exceptionCheckSelf = new ExceptionCheckSelf();
                }
            }
        }

        return exceptionCheckSelf;
    }

    @Override
    public boolean checkActivityHasRegistered(Context context) {
        return CheckManifestUtils.hasActivityRegistered(context, StringDecoder.decode(new byte[]{}, 79));
    }

    @Override
    public void checkPermissions(Context context) {
        CheckManifestUtils.isPermissionRegistered(context);
    }

    private static final String TAG = null;

  private static final String WEBVIEW_ACTIVITY_NAME = null;


    public void init(Context context) {
        checkPermissions(context);
        checkActivityHasRegistered(context);
        checkSdkCodeIllegal(context);
    }

    /**
     * 检查 sdkCode 标识
     */
    private void checkSdkCodeIllegal(Context context) {
        int sdkcode = -1;
        boolean error = false;
        try {
            Bundle b = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing key returns the default 0, which then fails the 6110 comparison; a null
            // metaData makes getInt throw, which the catch below handles.
            sdkcode = b.getInt(StringDecoder2.decode(new byte[]{}, 176), 0);
            Logger.i(StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 225) + sdkcode);
        } catch (Exception e) {
            error = true;
            Logger.i(StringDecoder2.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 85));
        }
        // If reading the metadata failed, the check passes silently. Only a value that was read
        // and differs from 6110, for example 0 for a missing key, throws.
        if (!error && sdkcode != 6110) {
            Logger.i(StringDecoder2.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 188));
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 50));
        }
    }
}
