/*
 * Checks through the PackageManager that the host app's manifest declares a named activity and
 * each permission in PermissionsGroup.persionGroups, and throws IllegalStateException when one is
 * missing. hasActivityRegistered resolves an explicit intent aimed at the app's own package.
 * isPermissionRegistered calls hasRegisterPermission for each listed permission, which searches
 * the manifest's requested permissions. On API 23 and above it also logs any permission that is
 * declared but not granted at runtime, without throwing.
 */
package com.vivo.mobilead.util.exceptionself;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class CheckManifestUtils {
    private static String TAG = StringDecoder.decode(new byte[]{}, 70);

    /**
     * Never returns false: the result is either true or an IllegalStateException.
     */
    public static boolean hasActivityRegistered(Context context, String activityName) {
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        intent.setClassName(context.getPackageName(), activityName);
        // An intent with an explicit class name resolves to null only when no such activity is
        // declared for this package.
        if (packageManager.resolveActivity(intent, 0) == null) {
            Log.i(TAG, activityName+StringDecoder.decode(new byte[]{}, 222));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 226) + activityName + StringDecoder.decode(new byte[]{}, 122));
        }
        return true;
    }

    /**
     * Matching is exact and case-sensitive; any lookup exception, such as NameNotFoundException,
     * is printed and gives false.
     */
    public static boolean hasRegisterPermission(String permission, Context context) {
        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = pi.requestedPermissions;
            // requestedPermissions is null when the manifest requests no permissions at all.
            if (permissions != null) {
                for (String p : permissions) {
                    if (p.equals(permission))
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * The first permission missing from the manifest stops the loop by throwing. A runtime denial
     * is only logged.
     */
    public static void isPermissionRegistered(Context context) {
        PackageManager pm = context.getPackageManager();
        String packegName = context.getPackageName();
        for (String p : PermissionsGroup.persionGroups) {
            if (!hasRegisterPermission(p, context)) {
                Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 154));
                throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 1) + p + StringDecoder2.decode(new byte[]{}, 157));
            }
            // Below API 23, permissions are granted at install time, so the runtime check is
            // skipped.
            if (Build.VERSION.SDK_INT >= 23 &&
                    PackageManager.PERMISSION_DENIED == pm.checkPermission(p,
                            packegName)) {
                Logger.i(TAG, StringDecoder.decode(new byte[]{}, 188) + p);
            }
        }
    }

}
