package com.vivo.mobilead.util.appstore;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.CommonHelper;

/**
 * Joins one ad on screen (an interstitial, float icon or exit-float dialog) to the App Store's download
 * status of its app, under the ad's App Store callback id.
 */
public class PartAppStoreNofityHandler {
    /** The App Store status that says the app is installed. */
    public static final int STATUS_INSTALLED = 3;

    /** Observes the App Store's status of the ad's app with the callback (gives the ad its callback id first). */
    public static void register(ADItemData ad, AppStoreNotifyCallback callback) {
        if (ad == null || callback == null) {
            return;
        }
        if (TextUtils.isEmpty(ad.getAppStoreStatusCallbackId())) {
            AppStoreUtil.setAppStoreCallBackId(ad);
        }
        String id = ad.getAppStoreStatusCallbackId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        AppStoreNotifyUtil util = AppStoreNotifyUtil.getInstance();
        if (!util.isObserve(id, callback)) {
            util.observeAppStoreNotify(id, callback);
        }
        util.bindAppStoreNotify(id);
    }

    /** The ad leaves the screen: its callbacks stop observing. */
    public static void part2Global(ADItemData ad) {
        if (ad != null && !TextUtils.isEmpty(ad.getAppStoreStatusCallbackId())) {
            AppStoreNotifyUtil.getInstance().unBindAppStoreNotify(ad.getAppStoreStatusCallbackId());
        }
    }

    /** Opens the ad's app once the App Store says that it is installed; true when it was opened. */
    public static boolean handlerJump(AppStoreNotifyData data, ADItemData ad, Activity activity) {
        if (data == null || ad == null || data.status != STATUS_INSTALLED) {
            return false;
        }
        String pkg = ad.getNormalAppInfo() == null ? null : ad.getNormalAppInfo().getAppPackage();
        return activity != null && CommonHelper.isAppInstalled(activity, pkg) && CommonHelper.activeOpenApp(pkg);
    }
}
