package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.BackUrlInfo;

import app.base.impl.transport.log.Logger;

/** Small helpers of the ads SDK: server bit flags, installed apps, opening apps and links. */
public class CommonHelper {

    /** Bit n (1 = lowest) of value. */
    public static int getBit(int value, int n) {
        return (value >> (n - 1)) & 1;
    }

    /**
     * Whether the server's request-control flags (a number, FPSetting reqCtl) switch on report kind n:
     * 1 request, 2 response, 3 exposure, 4 click, 5 jumps. No flags: off.
     */
    public static boolean isNeedRequest(String reqCtl, int n) {
        if (TextUtils.isEmpty(reqCtl)) {
            return false;
        }
        try {
            return getBit(Integer.parseInt(reqCtl.trim()), n) == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The installed version code of the package, -1 when it is not installed. */
    public static int getPackageVersionCode(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        return context != null && !TextUtils.isEmpty(pkg) && getPackageVersionCode(context, pkg) != -1;
    }

    /** Starts the installed app's launcher activity; false when it cannot be started. */
    public static boolean activeOpenApp(String pkg) {
        Context context = VivoAdHelper.from().getContext();
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.w("CommonHelper", "cannot open " + pkg + ": " + e);
            return false;
        }
    }

    public static void openUrlInWebView(Context context, ADItemData adItemData, boolean isFromInterstitial, boolean isAutoDownload,
                                        BackUrlInfo backUrlInfo, String sourceAppend, int clickArea, int interfaceVersion,
                                        int renderType, boolean isFinished, String reportContent, int position, boolean isEnd) {
        openUrlInWebView(context, adItemData, isFromInterstitial, isAutoDownload, backUrlInfo, sourceAppend, clickArea,
                interfaceVersion, renderType, isFinished, reportContent, position, isEnd, -1);
    }

    /** Opens the ad's landing page (its link URL) in the browser. */
    public static void openUrlInWebView(Context context, ADItemData adItemData, boolean isFromInterstitial, boolean isAutoDownload,
                                        BackUrlInfo backUrlInfo, String sourceAppend, int clickArea, int interfaceVersion,
                                        int renderType, boolean isFinished, String reportContent, int position, boolean isEnd, int from) {
        if (context == null || adItemData == null || TextUtils.isEmpty(adItemData.getLinkUrl())) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adItemData.getLinkUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.w("CommonHelper", "cannot open the landing page: " + e);
        }
    }
}
