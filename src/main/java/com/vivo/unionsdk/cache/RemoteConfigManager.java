/*
 * Keeps remote config values in a local DeviceIdStorage and decides when to fetch fresh ones.
 * After init, requestRefresh queues the caller's callback. It checks whether the key is already
 * listed in the cache or the last update is still inside the interval. It then either fires the
 * queued callbacks at once or starts a load. The load writes its result into the cache and stores
 * the update time through AccountManager, and the callbacks run on the main thread and are then
 * cleared.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.account2.CookieSync;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class RemoteConfigManager {

    private DeviceIdStorage cache;

    /**
     * A Vector, so single adds from caller threads and the main-thread drain are each
     * synchronized.
     */
    private List<RefreshCallback> callbacks;

    private boolean loading;

    private static long defaultIntervalSeconds = 60;
    /**
     * Milliseconds in one minute: the stored interval counts minutes, so the default of 60 gives
     * 60 * 60000 = 3600000 ms.
     */
    private static long unitMillis = 1000 * 60;

    private RemoteConfigManager() {
    }

    public static class InstanceHolder {
        private static final RemoteConfigManager instance = new RemoteConfigManager();

        public static RemoteConfigManager getInstance() {
            return instance;
        }
    }

    public static RemoteConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Must run before getString or requestRefresh, which use the cache, callback list and handler
     * created here.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        cache = new DeviceIdStorage(this.context);
        callbacks = new Vector<RefreshCallback>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private Context context;

    public String getString(String key, String defValue) {
        return cache.getString(key, defValue);
    }

    public void requestRefresh(String key, RefreshCallback callback) {
        LOG.i(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 212) + key);
        if (callback != null) {
            callbacks.add(callback);
        }
        boolean hasIn = false;
        // Substring match on one stored string, so a key found anywhere inside it, even within a
        // longer key, counts as present; an empty key never does.
        String remoteKeys = cache.getString(StringDecoder2.decode(new byte[]{}, 126), "");
        if (!TextUtils.isEmpty(key) && remoteKeys.contains(key)) {
            hasIn = true;
            LOG.i(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 222));
        }

        // 查看缓存配置数据是否在有效期内（间隔以分钟计）
        AccountManager manager = AccountManager.getInstance(this.context);
        long signInTime = manager.getConfigUpdateTime();
        try {
            // Milliseconds despite the name: a cached value of "30" gives 30 * 60000 = 1800000. A
            // non-numeric value throws NumberFormatException, which is logged below and leaves
            // hasIn unchanged.
            long intervalSeconds = unitMillis * Integer.parseInt(cache.getString(StringDecoder.decode(new byte[]{}, 21), String.valueOf(defaultIntervalSeconds)));
            LOG.i(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 157) + intervalSeconds);
            LOG.i(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 41) + signInTime);
            LOG.i(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 144) + System.currentTimeMillis());
            // With no recorded update the time is 0, so the sum lies in the past and a load
            // follows.
            if (signInTime + intervalSeconds > System.currentTimeMillis()) {
                hasIn = true;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 195) + e);
        }

        if (hasIn) {
            postCallbacks();
        } else {
            // A previous update exists, so waiting callbacks get the older cached values now; the
            // load still runs, and its later post serves only callbacks added meanwhile.
            if (signInTime != 0) {
                postCallbacks();
            }
            loadRemoteConfig(key);
        }
    }

    public interface RefreshCallback {

        void onRefreshed();

    }

    private Handler mainHandler;

    /**
     * Each post drains the whole list on the main looper, so a later post finds only callbacks
     * added after an earlier one ran.
     */
    private void postCallbacks() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RefreshCallback callback : callbacks) {
                    callback.onRefreshed();
                }
                callbacks.clear();
            }
        });
    }

    private void loadRemoteConfig(String key) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 150));
        String field = StringDecoder.decode(new byte[]{}, 232);
        String value = key;
        params.put(field, value);
        String field2 = StringDecoder.decode(new byte[]{}, 163);
        String value2 = StringDecoder2.decode(new byte[]{}, 44);
        params.put(field2, value2);
        if (Build.VERSION.SDK_INT >= 29) {
            DeviceIdStorage deviceIdStorage = new DeviceIdStorage(context);
            String uid = deviceIdStorage.getString(StringDecoder.decode(new byte[]{}, 132), "");
            params.put(StringDecoder2.decode(new byte[]{}, 150), uid);
        }
        CookieSync init = CookieSync.init(context);
        String lastAccount = init.getLastAccount();
        params.put(StringDecoder.decode(new byte[]{}, 90), lastAccount);
        // Both outcomes post the callbacks, so callers are told even when the request fails; only
        // success writes the cache and the update time.
        DataLoader.load(SdkConstants.CONFIG_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.i(StringDecoder2.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 249) + error.toString());
                postCallbacks();
                loading = false;
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The map built by ConfigDataParser; null data leaves the cache untouched, but
                // callbacks still run.
                Map<String, String> params = (Map<String, String>) response.getData();
                if (params != null) {
                    cache.putAll(params);
                }
                postCallbacks();
                // Set after the cache write, this starts a new freshness window for
                // requestRefresh.
                AccountManager.getInstance(context).setConfigUpdateTime(System.currentTimeMillis());
                loading = false;
            }
        }, new ConfigDataParser(context));
    }

}
