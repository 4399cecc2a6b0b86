/*
 * Static helpers that read package, process and device facts and convert values, each returning a
 * fallback instead of throwing. Version lookups share packageInfo, which turns a missing context,
 * an empty name or an uninstalled package into null, so callers see -1 or "". The signature helper
 * reads the signing certificate straight from the APK's zip entries. isThirdApp depends on
 * AppContextHolder already holding the application.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.view.WindowManager;

import java.io.File;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ad.manager.core.AppContextHolder;
import dalvik.system.DexClassLoader;

/** Device, package and value helpers of the account/pay SDK. */
public final class Helpers {

    private Helpers() {
    }

    /** The app's version as "name_code", as the SDK reports it. */
    public static String formatPackageVersion(Context context) {
        // For versionName "1.2" and versionCode 5 this gives "1.2_5"; for an unreadable package it
        // gives "_-1".
        return getAppVersionName(context, context.getPackageName()) + "_"
                + getAppVersionCode(context, context.getPackageName());
    }

    /** The installed version code of a package, or -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context, String pkg) {
        // Treats a null context or an empty package name like an uninstalled package.
        if (context == null || pkg == null || pkg.isEmpty()) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurrentProcessNameNew(Context context) {
        // From API 28 the platform reports the process name directly; earlier versions search the
        // running processes for this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == Process.myPid()) {
                    return p.processName;
                }
            }
        }
        // Falls back to the package name, which is also the main process's default name.
        return context.getPackageName();
    }

    /** SHA-256 (hex) of the signing certificate file in an APK, or null. */
    public static String getSignatureSha256(String apkPath) {
        try (ZipFile zip = new ZipFile(new File(apkPath))) {
            java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                String name = e.getName();
                // Takes the first signature block file under META-INF with an RSA, DSA or EC
                // extension; any others are not looked at.
                if (name.startsWith("META-INF/") && (name.endsWith(".RSA") || name.endsWith(".DSA") || name.endsWith(".EC"))) {
                    java.security.cert.Certificate cert = java.security.cert.CertificateFactory.getInstance("X.509")
                            .generateCertificates(zip.getInputStream(e)).iterator().next();
                    StringBuilder sb = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("SHA-256").digest(cert.getEncoded())) {
                        // Uses uppercase hex, unlike FileUtils.digest; the first certificate in
                        // the block is the one that gets hashed.
                        sb.append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            LOG.e("Helpers", "signature read failed", e);
        }
        return null;
    }

    /** True when the SDK's classes were loaded from a downloaded plugin. */
    public static boolean isDynamicEnv() {
        // Holds only when this class was loaded by a DexClassLoader rather than the app's own
        // class loader.
        return Helpers.class.getClassLoader() instanceof DexClassLoader;
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** True for an app that is not part of the system image. */
    public static boolean isThirdApp() {
        Application app = AppContextHolder.getInstance().getApplication();
        // Without a held application the app counts as third-party.
        return app == null || (app.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static boolean isVivoMobile() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void killCurrentProcess() {
        // Kills the process by pid and then calls System.exit(0).
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    public static boolean stringToBoolean(String value, boolean def) {
        if (value == null || value.isEmpty()) {
            return def;
        }
        // Only "true" in any case counts as true after trimming, so " TRUE " gives true but "yes"
        // gives false rather than def.
        return Boolean.parseBoolean(value.trim());
    }

    public static int stringToInt(String value, int def) {
        try {
            // A null value throws on trim and a malformed one on parse; both return def, so "12 "
            // gives 12 and "1.5" gives def.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

}
