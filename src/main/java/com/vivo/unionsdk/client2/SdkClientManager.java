/*
 * Process-wide singleton that coordinates SDK start-up. init records the config, sets up
 * monitoring and activity tracking, creates a proxy ISdkClient, may install a default HTTPS
 * hostname verifier, and starts ClientLoader. Its ClientConnectCallback later stores the loaded
 * client and degrade client through the static setters. Calls on the proxy become MethodCallTask
 * entries in the SdkInitQueue, and initWithCallback passes the degrade client and the config map
 * to that same queue.
 */
package com.vivo.unionsdk.client2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.account2.SdkBootstrap;
import com.vivo.unionsdk.lifecycle.ActivityTracker;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.manifest.SdkInitHelper;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.sdk.init.MethodCallTask;
import com.vivo.unionsdk.sdk.init.SdkInitQueue;
import com.vivo.unionsdk.ssl.HostnameChecker;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SdkClientManager {

    private SdkClientManager() {
    }

    /**
     * Calls with these names are dropped by the proxy when DoubleCallInterceptor.intercept returns
     * true.
     */
    private static final Set<String> blockedMethods = new HashSet<>();
    /**
     * Calls with these names trigger a device-id fetch before they are queued.
     */
    private static final Set<String> ignoredMethods = new HashSet<>();

    static {
        blockedMethods.add(StringDecoder.decode(new byte[] {}, 119));
        blockedMethods.add(StringDecoder2.decode(new byte[] {}, 153));
        blockedMethods.add(StringDecoder.decode(new byte[] {}, 159));

        // Added first, so every blocked name is also in this set.
        ignoredMethods.addAll(blockedMethods);
        ignoredMethods.add(StringDecoder.decode(new byte[] {}, 120));
        ignoredMethods.add(StringDecoder.decode(new byte[] {}, 102));
        ignoredMethods.add(StringDecoder2.decode(new byte[] {}, 84));
    }

    /**
     * Stays null until ClientConnectCallback stores the loaded client; getClassLoader depends on
     * it.
     */
    private ISdkClient client;
    private SdkInitCallback initCallback;
    private Context appContext;
    /**
     * Defaults to 1 until init overwrites it; the proxy reuses it when re-enabling the bootstrap.
     */
    private int appType = 1;

    /**
     * Acts as the fallback check for the custom verifier installed by configureSslVerifier.
     */
    private final HostnameVerifier hostnameVerifier = new HostnameChecker(false);

    /**
     * Filled from VivoConfigInfo and putConfig; the same map instance is passed to the init queue.
     */
    private final Map<String, String> configParams = new HashMap<>();

    private ISdkClient proxyClient;

    private final SdkInitQueue initCoordinator = new SdkInitQueue();

    /**
     * Holds the loader's degrade client, which is distinct from client.
     */
    private ISdkClient sdkClient;

    /**
     * Set to null by collectActivities, after which init no longer registers it.
     */
    private ActivityTracker activityCollector = new ActivityTracker();

    /**
     * The JVM initializes INSTANCE on the first getInstance call, and class initialization is
     * thread-safe.
     */
    public static class SingletonHolder {
        public static SdkClientManager getInstance() {
            return INSTANCE;
        }

        private final static SdkClientManager INSTANCE = new SdkClientManager();
    }

    public static SdkClientManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The proxy is created on the first call and reused afterwards.
     */
    public ISdkClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    // Calls made before the real client is loaded are queued and replayed later.
    private ISdkClient createProxyClient() {
        // Every path returns null; any effect comes only through the queued task.
        InvocationHandler invocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // The interceptor is consulted only for blocked names, because the name check runs
                // first.
                if (blockedMethods.contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    String message = StringDecoder.decode(new byte[] {}, 16) + method.toGenericString();
                    LOG.e(StringDecoder2.decode(new byte[] {}, 227), message);
                    return null;
                }

                String string = StringDecoder2.decode(new byte[] {}, 167) + method.toGenericString() + StringDecoder.decode(new byte[] {}, 156) + Helpers.isDynamicEnv();
                LOG.d(StringDecoder.decode(new byte[] {}, 200), string);
                String methodName = method.getName();
                if (TextUtils.equals(StringDecoder2.decode(new byte[] {}, 212), methodName)) {
                    // This method name re-enables the bootstrap with the appType stored by init.
                    SdkBootstrap.getInstance().setEnabled(true, appType);
                }

                if (ignoredMethods.contains(method.getName())) {
                    // appContext must already be set by init for this fetch.
                    MiitIds.getDeviceAvalidIds(appContext);
                }
                MethodCallTask methodCallTask = new MethodCallTask(method, args);
                // The call is queued whether or not the client has loaded; a missing client only
                // adds a warning log.
                initCoordinator.enqueue(methodCallTask);
                if (client == null) {
                    String message = StringDecoder.decode(new byte[] {}, 208) + method.toGenericString();
                    LOG.w(StringDecoder.decode(new byte[] {}, 115), message);

                }
                return null;
            }
        };

        // The proxy uses this class's loader and implements ISdkClient only.
        return (ISdkClient) Proxy.newProxyInstance(SdkClientManager.class.getClassLoader(), new Class<?>[] { ISdkClient.class }, invocationHandler);
    }

    /**
     * Before loading finishes this returns the manager's own loader; afterwards it returns the
     * loaded client's loader.
     */
    public ClassLoader getClassLoader() {
        if (client == null) {
            return SdkClientManager.class.getClassLoader();
        }
        return client.getClass().getClassLoader();
    }

    /**
     * Returns early when a remote switch equals a fixed value or when the app's package is not
     * listed; otherwise it replaces the process-wide default verifier.
     */
    private void configureSslVerifier(Context context) {
        try {
            if (TextUtils.equals(RemoteConfigManager.getInstance().getString(StringDecoder.decode(new byte[] {}, 37), StringDecoder2.decode(new byte[] {}, 159)), StringDecoder2.decode(new byte[] {}, 14))) {
                return;
            }
            // contains is a substring test, so a package name that appears inside a longer listed
            // name also matches.
            if (!RemoteConfigManager.getInstance().getString(StringDecoder2.decode(new byte[] {}, 210), "").contains(context.getPackageName())) {
                return;
            }
            // Read once at install time, so later changes to the remote config do not affect the
            // installed verifier.
            final String allowedHosts = RemoteConfigManager.getInstance().getString(StringDecoder2.decode(new byte[] { 68, 71, 77, 81, 90, 67, 90, 75, 75, 48, 103, 106, 98, 119, 90, 49, 65, 81, 61, 61, 10 }, 100), "");
            // Hosts listed in the remote config are rejected; others go to the default checker.
            HostnameVerifier sslVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // The hostname is matched as a substring of the listed text: if
                    // "api.example.com" is listed, then "example.com" is also rejected.
                    if (!TextUtils.isEmpty(allowedHosts) && allowedHosts.contains(hostname)) {
                        LOG.e(StringDecoder.decode(new byte[] {}, 125), StringDecoder.decode(new byte[] {}, 235));
                        return false;
                    }

                    try {
                        // An exception from HostnameChecker counts as a failed check.
                        return getHostnameVerifier().verify(hostname, session);
                    } catch (Exception e) {
                        return false;
                    }
                }
            };
            // Affects every HttpsURLConnection that relies on the default verifier from now on.
            HttpsURLConnection.setDefaultHostnameVerifier(sslVerifier);
        } catch (Exception e) {
            // On any failure the previous default verifier stays in place.
            LOG.e(StringDecoder2.decode(new byte[] {}, 215), StringDecoder.decode(new byte[] {}, 235), e);
        }
    }

    public void init(final Context context, String clientVersion, VivoConfigInfo configInfo) {
        SdkInitHelper.verifyClientInterfaces();
        // Must run before configureSslVerifier, which reads this remote config.
        RemoteConfigManager.getInstance().init(context);
        StabilityReporter.InitStats stats = new StabilityReporter.InitStats();
        long startTime = System.currentTimeMillis();
        // Set before the proxy exists, because proxy calls pass appContext to MiitIds.
        appContext = context.getApplicationContext();
        StabilityMonitor.getInstance().init(context);
        if (activityCollector != null) {
            activityCollector.register(context);
        }

        configInfo.appendToMap(configParams);
        appType = configInfo.getAppType();
        // The privacy flag decides whether the bootstrap starts enabled.
        SdkBootstrap.getInstance().setEnabled(configInfo.isPassPrivacy(), configInfo.getAppType());
        // Creating the proxy before loading lets callers queue calls during the load.
        getProxyClient();
        configureSslVerifier(context);

        ClientLoader clientLoader = new ClientLoader();
        // clientVersion fills the callback's appKey field.
        clientLoader.loadClient(context, new ClientConnectCallback(this, clientLoader, stats,
                startTime, context, clientVersion, configInfo), configInfo.getAppType());
        // This covers only the time until loadClient returns; clientLoadMillis is set separately
        // when the callback fires.
        stats.totalMillis = System.currentTimeMillis() - startTime;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Both setters return their argument unchanged.
     */
    public static ISdkClient setClient(SdkClientManager manager, ISdkClient client) {
        manager.client = client;
        return client;
    }

    public static ISdkClient setSdkClient(SdkClientManager manager, ISdkClient client) {
        manager.sdkClient = client;
        return client;
    }

    public static ISdkClient getSdkClient(SdkClientManager manager) {
        return manager.sdkClient;
    }

    public static ISdkClient getClient(SdkClientManager manager) {
        return manager.client;
    }

    public static SdkInitQueue getInitCoordinator(SdkClientManager manager) {
        return manager.initCoordinator;
    }

    public static Map<String, String> getConfigParams(SdkClientManager manager) {
        return manager.configParams;
    }

    public static SdkInitCallback getInitCallback(SdkClientManager manager) {
        return manager.initCallback;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void putConfig(String key, String value) {
        configParams.put(key, value);
    }

    /**
     * sdkClient is null if this runs before ClientConnectCallback has stored the degrade client.
     */
    public void initWithCallback(Context context, String clientVersion, VivoConfigInfo configInfo) {
        configInfo.appendToMap(configParams);
        // The internal callback only logs; the app's own callback comes from configInfo.
        initCoordinator.initSdk(sdkClient, context, clientVersion, configParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder2.decode(new byte[] {}, 144), StringDecoder.decode(new byte[] {}, 87));
            }
        }, configInfo.getInitCallback());
    }

    public void reportInitEvent(Context context, String method, String errorCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[] {}, 174), StringDecoder2.decode(new byte[] {}, 11));
        params.put(StringDecoder2.decode(new byte[] {}, 77), method);
        params.put(StringDecoder.decode(new byte[] {}, 117), errorCode);
        // The fourth value is chosen by comparing method with one fixed name.
        params.put(StringDecoder2.decode(new byte[] {}, 177), TextUtils.equals(StringDecoder2.decode(new byte[] {}, 109), method) ? StringDecoder2.decode(new byte[] {}, 124) : StringDecoder.decode(new byte[] {}, 136));
        PayReporter.reportWithCommonParams(params, context);
    }

    /**
     * Unregisters the tracker and discards it, so a second call returns an empty SparseArray.
     */
    public SparseArray<ActivityInfo> collectActivities(Context context) {
        if (activityCollector == null) {
            return new SparseArray<>();
        }
        activityCollector.unregister(context);
        SparseArray<ActivityInfo> collectedActivities = activityCollector.getActivities();
        activityCollector = null;
        return collectedActivities;
    }

}
