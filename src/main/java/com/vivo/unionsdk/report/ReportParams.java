/*
 * Builds a map of device, app, time and plugin details for an event and passes it to
 * DataLoader.load. The event id picks the endpoint: zero uses one URL and any other value uses a
 * second. A lazily created singleton, bound to the application context, caches a unique id that is
 * persisted through AccountManager. It also owns a started HandlerThread and exposes that thread's
 * Handler. fillParams fills the map before the load call and finishes in addDeviceIds, which may
 * leave out device identifiers depending on values already in the map.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.account2.SdkBootstrap;
import com.vivo.unionsdk.cache.DeviceIdInfo;
import com.vivo.unionsdk.cache.DeviceIdStorage;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.dynamic.client.internal.ClientInfoProvider;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ReportParams {
    /**
     * Event values for which addDeviceIds adds no identifiers; List.contains makes the match exact
     * and case-sensitive.
     */
    private static final List<String> excludedSources = new ArrayList<String>() {
        {
            add(StringDecoder2.decode(new byte[]{}, 55));
            add(StringDecoder.decode(new byte[]{}, 222));
            add(StringDecoder2.decode(new byte[]{}, 43));
            add(StringDecoder2.decode(new byte[]{}, 45));
            add(StringDecoder2.decode(new byte[]{}, 117));
            add(StringDecoder.decode(new byte[]{}, 12));
            add(StringDecoder.decode(new byte[]{}, 54));
            add(StringDecoder.decode(new byte[]{}, 167));
            add(StringDecoder.decode(new byte[]{}, 59));
            add(StringDecoder.decode(new byte[]{}, 47));
            add(StringDecoder2.decode(new byte[]{}, 178));
            add(StringDecoder.decode(new byte[]{}, 254));
        }
    };
    /**
     * Only written inside the synchronized getInstance, so at most one instance is created.
     */
    private static ReportParams instance;
    /**
     * In-memory copy of the unique id; empty until getUniqueId first fills it.
     */
    private String cachedId;
    private Context context;
    private Handler handler;

    private ReportParams(Context context2) {
        this.context = context2;
        HandlerThread ht = new HandlerThread(StringDecoder.decode(new byte[]{}, 4));
        // The thread must be started before getLooper is called, since HandlerThread.getLooper
        // returns null for a thread that is not alive.
        ht.start();
        this.handler = new Handler(ht.getLooper());
    }

    public static synchronized ReportParams getInstance(Context context2) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, and later calls with another
            // context still get this first instance.
            instance = new ReportParams(context2.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public static void sendReport(HashMap<String, String> map, Context context2, int eventId, String packageName, String action, String parentAction, boolean needSelfPackageInfo) {
        // fillParams adds the common entries, ending with any device identifiers, before the
        // request is built.
        fillParams(map, context2, eventId, packageName, action, parentAction, needSelfPackageInfo);
        String url = StringDecoder2.decode(new byte[]{}, 166);
        // Any nonzero eventId, negative included, selects the second endpoint; only 0 keeps the
        // first.
        if (eventId != 0) {
            url = StringDecoder2.decode(new byte[]{}, 139);
        }
        DataLoader.load(url, map, null, null);
    }

    public String getUniqueId() {
        // Looks in three places in order: the memory cache, then the id stored by AccountManager,
        // then a new random UUID. Short-circuiting means the stored id is read only when the cache
        // is empty. A new UUID is saved, so later calls and later runs return the same value.
        if (TextUtils.isEmpty(this.cachedId) && TextUtils.isEmpty(this.cachedId = AccountManager.getInstance(this.context).getStoredUniqueId())) {
            this.cachedId = UUID.randomUUID().toString();
            AccountManager.getInstance(this.context).saveUniqueId(this.cachedId);
        }
        return this.cachedId;
    }

    private static void fillParams(HashMap<String, String> map, Context context2, int eventId, String packageName, String action, String parentAction, boolean needSelfPackageInfo) {
        HashMap<String, String> hashMap = map == null ? new HashMap<>() : map;
        String pkgName = action;
        String aimAction = parentAction;
        // Without an explicit action, fall back to the plugin registered for the package
        if (TextUtils.isEmpty(action)) {
            // A registered plugin supplies both its identifier and title; otherwise only pkgName
            // changes, to the current package, and aimAction keeps parentAction.
            PluginDetail curPluginDetail = PluginRegistry.getInstance().getInfoByPackage(packageName);
            if (curPluginDetail != null) {
                pkgName = curPluginDetail.getIdentifier();
                aimAction = curPluginDetail.getTitle();
            } else {
                pkgName = PluginRegistry.getInstance().getCurrentPackage();
            }
        }
        String device = Device.getProductName();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 149), device);
        String udid = getInstance(context2).getUniqueId();
        hashMap.put(StringDecoder.decode(new byte[]{}, 160), udid);
        String time = String.valueOf(System.currentTimeMillis());
        hashMap.put(StringDecoder.decode(new byte[]{}, 23), time);
        // Guarded so that a failure here only logs, and the remaining entries are still added.
        try {
            hashMap.put(StringDecoder2.decode(new byte[]{}, 76), String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 210), e.toString());
        }
        String version = Helpers.formatPackageVersion(context2);
        hashMap.put(StringDecoder.decode(new byte[]{}, 94), version);
        // Written as a decimal string, e.g. 0 becomes "0".
        String eventId2 = eventId + "";
        hashMap.put(StringDecoder2.decode(new byte[]{}, 97), eventId2);
        hashMap.put(StringDecoder.decode(new byte[]{}, 3), packageName);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 88));
        hashMap.put(StringDecoder2.decode(new byte[]{}, 36), pkgName);
        hashMap.put(StringDecoder.decode(new byte[]{}, 64), aimAction);
        // The version code of one fixed package is included only while SdkBootstrap reports it is
        // enabled.
        if (SdkBootstrap.getInstance().isEnabled()) {
            String pkgVersion = Helpers.getAppVersionCode(context2, StringDecoder.decode(new byte[]{}, 134)) + "";
            hashMap.put(StringDecoder2.decode(new byte[]{}, 145), pkgVersion);
        }
        String sdkVersion = Build.VERSION.SDK_INT + "";
        hashMap.put(StringDecoder2.decode(new byte[]{}, 232), sdkVersion);
        // A fixed prefix joined to the client version reported by ClientInfoProvider.
        String sdkSupport = StringDecoder2.decode(new byte[]{}, 75) + ClientInfoProvider.getInstance().getVersion();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 67), sdkSupport);
        // The channel entry is added only when the caller asks for its own package info.
        if (needSelfPackageInfo) {
            String channel = ChannelInfoLoader.getInstance().getChannel();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 63), channel);
        }
        // Runs last; it reads the event and imei entries from the map it receives.
        addDeviceIds(hashMap, context2);
    }

    /**
     * Adds device identifiers to the map unless the event entry forbids it, and adds nothing when
     * both early checks pass but the API-level conditions fail.
     */
    public static void addDeviceIds(HashMap<String, String> hashMap, Context context2) {
        DeviceIdStorage deviceIdStorage;
        String event = hashMap.get(StringDecoder.decode(new byte[]{}, 101));
        // An empty event never matches, so an exclusion needs a non-empty value listed in
        // excludedSources.
        if (!TextUtils.isEmpty(event) && excludedSources.contains(event)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 87));
            return;
        }
        String imei = hashMap.get(StringDecoder2.decode(new byte[]{}, 39));
        // For two particular event values, an absent or empty imei entry also ends the method
        // before any identifier is added.
        if ((TextUtils.equals(event, StringDecoder2.decode(new byte[]{}, 232)) || TextUtils.equals(event, StringDecoder2.decode(new byte[]{}, 26))) && TextUtils.isEmpty(imei)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 2));
            return;
        }
        // On API 28 and above, the device id is taken only from a DeviceIdInfo; another IdInfo
        // gives "". A null or empty result falls back to DeviceIdStorage, whose default is "".
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo avalidIds = Device.getDeviceAvalidIds(context2);
            if (avalidIds != null) {
                String vaid = avalidIds.getVaid();
                hashMap.put(StringDecoder.decode(new byte[]{}, 171), vaid);
                if (avalidIds instanceof DeviceIdInfo) {
                    imei = ((DeviceIdInfo) avalidIds).getDeviceId();
                } else {
                    imei = "";
                }
                if (TextUtils.isEmpty(imei)) {
                    deviceIdStorage = new DeviceIdStorage(context2);
                    imei = deviceIdStorage.getString(StringDecoder2.decode(new byte[]{}, 165), "");
                }
                hashMap.put(StringDecoder2.decode(new byte[]{}, 221), imei);
            } else {
                // Without id info, both keys are still written, with empty values.
                hashMap.put(StringDecoder.decode(new byte[]{}, 193), "");
                hashMap.put(StringDecoder2.decode(new byte[]{}, 21), "");
            }
        }
        // Independent of the block above, so on API 28 both can add entries; below 29 this one
        // also needs the preference flag to be true.
        if (context2 != null) {
            boolean isDeviceIdLimit = PreferenceManager.getDefaultSharedPreferences(context2).getBoolean(StringDecoder2.decode(new byte[]{}, 192), false);
            if (Build.VERSION.SDK_INT < 29 && isDeviceIdLimit) {
                hashMap.put(StringDecoder.decode(new byte[]{}, 66), Device.getImei(context2));
            }
        }
    }
}
