/*
 * Routes app-store status broadcasts to callbacks registered per callback ID through one shared
 * instance. Callers first add callbacks with observeAppStoreNotify and then call
 * bindAppStoreNotify, which registers the broadcast receiver once. Each broadcast is matched by
 * ID. While the app is in the foreground it goes straight to that ID's callbacks. While it is in
 * the background only the latest update per ID is kept, and on return to the front the earlier
 * statuses are replayed before it. When the last ID is unbound, the receiver is unregistered, both
 * maps are cleared and the shared instance is dropped.
 */
package com.vivo.mobilead.util.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import codec.text.bytes.util.support.StringDecoder2;

public class AppStoreNotifyUtil {
    private static final String APPSTORE_ACTION = null;

    private AppStoreReceiver mAppStoreReceiver;
    /**
     * Used as a 0/1 flag for whether the receiver is registered, so repeated register or
     * unregister calls do nothing.
     */
    private final AtomicInteger mAppStoreReceiverAtomic;
    /**
     * Latest update per callback ID held while the app is in the background. It is created lazily
     * on the first such update.
     */
    private Map<String, AppStoreNotifyData> mBackgroundNotifyMap;
    /**
     * Callback ID to its listeners. The lists are CopyOnWriteArrayList, so they can be added to
     * while a broadcast is iterating them.
     */
    private Map<String, List<AppStoreNotifyCallback>> mStatusCallbackMap;

    private static volatile AppStoreNotifyUtil sAppStoreNotifyUtil = null;

    private AppStoreNotifyUtil() {
        this.mAppStoreReceiverAtomic = new AtomicInteger(0);
        this.mStatusCallbackMap = new ConcurrentHashMap();
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls share one instance.
     */
    public static AppStoreNotifyUtil getInstance() {
        if (sAppStoreNotifyUtil == null) {
            synchronized (AppStoreNotifyUtil.class) {
                if (sAppStoreNotifyUtil == null) {
                    sAppStoreNotifyUtil = new AppStoreNotifyUtil();
                }
            }
        }
        return sAppStoreNotifyUtil;
    }

    private void registerMarketReceiver() {
        int i = this.mAppStoreReceiverAtomic.get();
        if (i == 1) {
            return;
        }
        this.mAppStoreReceiverAtomic.incrementAndGet();
        IntentFilter intentFilter = new IntentFilter();
        byte[] bytes = new byte[]{};
        intentFilter.addAction(StringDecoder2.decode(bytes, 208));
        if (this.mAppStoreReceiver == null) {
            // Created once and reused on later registrations.
            this.mAppStoreReceiver = new AppStoreReceiver(new AppStoreNotifyCallback() {
                @Override
                public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
                    if (AppStoreNotifyUtil.this.mStatusCallbackMap != null && appStoreNotifyData != null && !TextUtils.isEmpty(appStoreNotifyData.getStatusCallbackID())) {
                        for (Map.Entry entry : AppStoreNotifyUtil.this.mStatusCallbackMap.entrySet()) {
                            // Only IDs that already have an entry here are delivered or stored. A
                            // broadcast for an unknown ID is dropped.
                            if (entry != null && appStoreNotifyData.getStatusCallbackID().equals(entry.getKey())) {
                                if (!InstallToastHelper.from().isBackground()) {
                                    if (entry.getValue() != null && ((List) entry.getValue()).size() > 0) {
                                        Iterator it = ((List) entry.getValue()).iterator();
                                        while (it.hasNext()) {
                                            AppStoreNotifyCallback appStoreNotifyCallback = (AppStoreNotifyCallback) it.next();
                                            if (appStoreNotifyCallback != null) {
                                                appStoreNotifyCallback.onAppStoreNotifyData(appStoreNotifyData);
                                            }
                                        }
                                    }
                                } else {
                                    // Kept until the app comes back to the front
                                    if (AppStoreNotifyUtil.this.mBackgroundNotifyMap == null) {
                                        AppStoreNotifyUtil.this.mBackgroundNotifyMap = new ConcurrentHashMap();
                                    }
                                    AppStoreNotifyUtil.this.mBackgroundNotifyMap.put(appStoreNotifyData.getStatusCallbackID(), appStoreNotifyData);
                                }
                            }
                        }
                    }
                }
            });
        }
        if (VivoAdHelper.from().getContext() != null) {
            // RECEIVER_EXPORTED lets broadcasts sent by other apps reach this receiver.
            VivoAdHelper.from().getContext().registerReceiver(this.mAppStoreReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        }
        InstallToastHelper.from().setAppStatusListener(new InstallToastHelper.AppStatusListener() {
            @Override
            public void onBackground() {
            }

            @Override
            public void onFront() {
                if (AppStoreNotifyUtil.this.mBackgroundNotifyMap != null) {
                    for (Map.Entry entry : AppStoreNotifyUtil.this.mBackgroundNotifyMap.entrySet()) {
                        // Stored updates are delivered only if the ID still has callbacks.
                        // Otherwise they stay in the map until unregistering clears it.
                        if (entry != null && !TextUtils.isEmpty((CharSequence) entry.getKey()) && AppStoreNotifyUtil.this.mStatusCallbackMap != null && AppStoreNotifyUtil.this.mStatusCallbackMap.get(entry.getKey()) != null && ((List) AppStoreNotifyUtil.this.mStatusCallbackMap.get(entry.getKey())).size() > 0) {
                            for (AppStoreNotifyCallback appStoreNotifyCallback : (List<AppStoreNotifyCallback>) AppStoreNotifyUtil.this.mStatusCallbackMap.get(entry.getKey())) {
                                AppStoreNotifyData appStoreNotifyData = (AppStoreNotifyData) entry.getValue();
                                String str = (String) entry.getKey();
                                if (appStoreNotifyCallback != null && appStoreNotifyData != null && !TextUtils.isEmpty(str)) {
                                    // Replays the missed earlier statuses before the stored one
                                    int status = appStoreNotifyData.getStatus();
                                    // A stored status of 3 makes each callback get 1, then 2, then
                                    // 3. A stored 2 gives 1 then 2, and 1 is delivered alone. Any
                                    // other status delivers nothing but is still removed below.
                                    if (status != 1) {
                                        if (status == 2) {
                                            appStoreNotifyCallback.onAppStoreNotifyData(new AppStoreNotifyData(1, appStoreNotifyData.getStatusCallbackID()));
                                            appStoreNotifyCallback.onAppStoreNotifyData(appStoreNotifyData);
                                        } else if (status == 3) {
                                            appStoreNotifyCallback.onAppStoreNotifyData(new AppStoreNotifyData(1, appStoreNotifyData.getStatusCallbackID()));
                                            appStoreNotifyCallback.onAppStoreNotifyData(new AppStoreNotifyData(2, appStoreNotifyData.getStatusCallbackID()));
                                            appStoreNotifyCallback.onAppStoreNotifyData(appStoreNotifyData);
                                        }
                                    } else {
                                        appStoreNotifyCallback.onAppStoreNotifyData(appStoreNotifyData);
                                    }
                                    // The callback list was fetched before this loop, so removing
                                    // the entry after the first callback does not stop delivery to
                                    // the rest.
                                    if (AppStoreNotifyUtil.this.mBackgroundNotifyMap != null) {
                                        AppStoreNotifyUtil.this.mBackgroundNotifyMap.remove(str);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void unRegisterMarketReceiver() {
        int i = this.mAppStoreReceiverAtomic.get();
        if (i == 0) {
            return;
        }
        this.mAppStoreReceiverAtomic.decrementAndGet();
        if (this.mAppStoreReceiver != null && VivoAdHelper.from().getContext() != null) {
            VivoAdHelper.from().getContext().unregisterReceiver(this.mAppStoreReceiver);
        }
        Map<String, AppStoreNotifyData> map = this.mBackgroundNotifyMap;
        if (map != null) {
            map.clear();
        }
        // After this, getInstance builds a fresh instance with new maps. Code still holding this
        // instance keeps using its now-empty maps.
        sAppStoreNotifyUtil = null;
        Map<String, List<AppStoreNotifyCallback>> callbackMap = this.mStatusCallbackMap;
        if (callbackMap != null) {
            callbackMap.clear();
        }
    }

    /**
     * Registers the receiver only if observeAppStoreNotify has already added callbacks for this
     * ID.
     */
    public void bindAppStoreNotify(String str) {
        if (!TextUtils.isEmpty(str)) {
            Map<String, List<AppStoreNotifyCallback>> map = this.mStatusCallbackMap;
            if (map != null && map.containsKey(str)) {
                registerMarketReceiver();
            }
        }
    }

    public boolean isHaveObserved(String str) {
        if (!TextUtils.isEmpty(str)) {
            Map<String, List<AppStoreNotifyCallback>> map = this.mStatusCallbackMap;
            if (map != null && map.containsKey(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by reference, not equals().
     */
    public boolean isObserve(String str, AppStoreNotifyCallback appStoreNotifyCallback) {
        List<AppStoreNotifyCallback> list;
        if (!TextUtils.isEmpty(str) && appStoreNotifyCallback != null) {
            Map<String, List<AppStoreNotifyCallback>> map = this.mStatusCallbackMap;
            if (map == null || (list = map.get(str)) == null || list.size() <= 0) {
                return false;
            }
            for (AppStoreNotifyCallback observed : list) {
                if (observed == appStoreNotifyCallback) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Duplicates are not checked. The same callback added twice is called twice per update.
     */
    public void observeAppStoreNotify(String str, AppStoreNotifyCallback appStoreNotifyCallback) {
        if (!TextUtils.isEmpty(str) && appStoreNotifyCallback != null) {
            Map<String, List<AppStoreNotifyCallback>> map = this.mStatusCallbackMap;
            if (map != null) {
                if (!map.containsKey(str)) {
                    CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
                    copyOnWriteArrayList.add(appStoreNotifyCallback);
                    this.mStatusCallbackMap.put(str, copyOnWriteArrayList);
                    return;
                }
                List<AppStoreNotifyCallback> list = this.mStatusCallbackMap.get(str);
                if (list != null) {
                    list.add(appStoreNotifyCallback);
                }
            }
        }
    }

    public void unBindAppStoreNotify(String str) {
        if (!TextUtils.isEmpty(str)) {
            Map<String, List<AppStoreNotifyCallback>> map = this.mStatusCallbackMap;
            if (map != null && map.containsKey(str)) {
                this.mStatusCallbackMap.remove(str);
                // Unregisters only once no ID has callbacks left.
                if (this.mStatusCallbackMap.size() == 0) {
                    unRegisterMarketReceiver();
                }
            }
        }
    }

    /**
     * Removes the callback from every ID's list. An ID whose list becomes empty is dropped, and
     * the receiver is unregistered when none remain. Removing keys while iterating a
     * ConcurrentHashMap does not throw.
     */
    public void unBindAppStoreNotify(AppStoreNotifyCallback appStoreNotifyCallback) {
        if (appStoreNotifyCallback != null) {
            Map<String, List<AppStoreNotifyCallback>> map = this.mStatusCallbackMap;
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, List<AppStoreNotifyCallback>> entry : this.mStatusCallbackMap.entrySet()) {
                    if (entry != null) {
                        List<AppStoreNotifyCallback> value = entry.getValue();
                        if (value != null && value.size() > 0 && value.contains(appStoreNotifyCallback)) {
                            value.remove(appStoreNotifyCallback);
                            if (value.size() == 0) {
                                this.mStatusCallbackMap.remove(entry.getKey());
                                if (this.mStatusCallbackMap.size() == 0) {
                                    unRegisterMarketReceiver();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static class AppStoreReceiver extends BroadcastReceiver {
        private AppStoreNotifyCallback mAppStoreNotifyCallback;

        public AppStoreReceiver(AppStoreNotifyCallback appStoreNotifyCallback) {
            this.mAppStoreNotifyCallback = appStoreNotifyCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Ignores other actions and builds the update from the intent's extras.
                if (!StringDecoder2.decode(new byte[]{}, 208).equals(intent.getAction()) || this.mAppStoreNotifyCallback == null) {
                    return;
                }
                this.mAppStoreNotifyCallback.onAppStoreNotifyData(new AppStoreNotifyData(intent));
            }
        }
    }
}
