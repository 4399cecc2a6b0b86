package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.model.Analysis;

import app.base.impl.transport.log.Logger;

/**
 * What a click on an ad does: open its deeplink, else open its installed app, else its landing page
 * (through the listener where the screen shows landing pages itself). Answers what it did.
 */
public class JumpUtil {
    public static final int CLICK_NONE = 0;
    public static final int CLICK_DEEPLINK = 1;
    public static final int CLICK_OPEN_APP = 2;
    public static final int CLICK_WEB = 3;

    /** A screen that shows landing pages itself. */
    public interface JumpListener {
        void globalJumpWeb(ADItemData itemData);

        /** True when the screen took the landing page. */
        boolean jumpWeb(ADItemData itemData, boolean deeplinkSuccess);
    }

    public static int dealClick(Context context, ADItemData ad, Analysis analysis) {
        return dealClick(context, ad, analysis, null);
    }

    public static int dealClick(Context context, ADItemData ad, Analysis analysis, JumpListener listener) {
        if (context == null || ad == null) {
            return CLICK_NONE;
        }
        Deeplink deeplink = ad.getNormalDeeplink();
        if (deeplink != null && deeplink.getStatus() == 1 && view(context, deeplink.getUrl())) {
            return CLICK_DEEPLINK;
        }
        String pkg = ad.getNormalAppInfo() == null ? null : ad.getNormalAppInfo().getAppPackage();
        if (CommonHelper.isAppInstalled(context, pkg) && CommonHelper.activeOpenApp(pkg)) {
            return CLICK_OPEN_APP;
        }
        if (listener != null && listener.jumpWeb(ad, false)) {
            return CLICK_WEB;
        }
        return view(context, ad.getLinkUrl()) ? CLICK_WEB : CLICK_NONE;
    }

    private static boolean view(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.w("JumpUtil", "cannot open " + url + ": " + e);
            return false;
        }
    }
}
