package com.vivo.mobilead.util.appstore;

/** Gets the App Store's download status of an ad's app. */
public interface AppStoreNotifyCallback {
    void onAppStoreNotifyData(AppStoreNotifyData data);
}
