/*
 * Builds the SDK client, either from a downloaded plugin or from the built-in policy, and hands it
 * to a caller-supplied callback. loadClient starts a worker task that runs resolveClient, and at
 * the same time a five-second UI-thread timeout that delivers a default client instead. Both paths
 * lock on the loader and clear callback after delivering, so whichever finishes first delivers and
 * the other does nothing. Each client build also replaces degradeClient, which is read through
 * getDegradeClient.
 */
package com.vivo.unionsdk.client2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.plugin.install.PluginLoader;
import com.vivo.unionsdk.update.config.ConfigRecord;
import com.vivo.unionsdk.update.config.PluginManager;
import com.vivo.unionsdk.push.handler.PushMessageHandler;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ClientLoader {
    /**
     * 客户端创建回调
     */
    public interface ClientCallback {

        /**
         * 客户端已就绪
         * @param client 客户端
         * @param type 0-走插件流程 1-未走插件流程 2-插件不可用 3-超时
         */
        void onClientReady(ISdkClient client, int type);
    }

    /**
     * A non-null value means no client has been delivered yet; it is cleared under the loader lock
     * once one is.
     */
    private ClientCallback callback;

    /**
     * Overwritten by every plugin or default build, so it reflects the most recent build, which
     * may be the timeout's.
     */
    private ISdkClient degradeClient; // 缓存的降级客户端

    /**
     * Calling this again before delivery replaces callback, so the earlier caller is never
     * notified.
     */
    public void loadClient(final Context context, ClientCallback callback, final int serviceType) {
        this.callback = callback;
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                // In this path the default client is built on the UI thread.
                synchronized (ClientLoader.this) {
                    if (ClientLoader.this.callback != null) {
                        ISdkClient defaultClient = createDefaultClient(context, serviceType);
                        ClientLoader.this.callback.onClientReady(defaultClient, 3);
                        ClientLoader.this.callback = null;
                    }
                }
            }
        };
        ThreadUtils.runOnUiThread(5 * 1000, timeoutTask); // 超时执行

        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                // 如果工作线程执行完毕，进行回调
                resolveClient(context, serviceType);
                // Removal happens only after resolveClient returns; if the timeout already fired,
                // its delivery stands and resolveClient found callback null.
                ThreadUtils.removeFromUiThread(timeoutTask); // 移除超时任务
            }
        });
    }

    // 请注意：此方法会在工作线程中执行
    private ISdkClient createPluginClient(Context context, final ConfigRecord record, int serviceType)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A failed install returns null, which tryPluginClient passes on, so resolveClient reports
        // type 2 and builds the default client.
        if (!PluginLoader.install(context, record)) {
            return null;
        }
        ClassLoader classLoader = PluginLoader.createClassLoader(context, record);
        String className = StringDecoder.decode(new byte[]{},26);

        // The policy class comes from the plugin's class loader and is initialised only at
        // newInstance; a missing class or a bad constructor throws, and tryPluginClient catches
        // it.
        IClientPolicy iClientPolicy = (IClientPolicy) Class.forName(className, false, classLoader).newInstance();

        // Set before createClient, so it stays set even if createClient throws afterwards.
        degradeClient = iClientPolicy.createDegradeClient(context);

        SparseArray<ActivityInfo> sparseArray = SdkClientManager.getInstance().collectActivities(context);
        return iClientPolicy.createClient(context, StringDecoder2.decode(new byte[]{},154), sparseArray, serviceType);
    }

    public ISdkClient getDegradeClient() {
        return degradeClient;
    }

    private void resolveClient(Context context, int serviceType) {

        final String ON = StringDecoder.decode(new byte[]{},17);
        final String KEY_PLUGIN_SUPPORT = StringDecoder2.decode(new byte[]{},207);
        final String KEY_PLUGIN_SDK_INT = StringDecoder.decode(new byte[]{},29);
        // The plugin path is on only when the remote value equals the decoded on value; 23 is the
        // fallback for the minimum API level, both in the lookup and in the parse.
        boolean usePluginSdk = TextUtils.equals(RemoteConfigManager.getInstance().getString(KEY_PLUGIN_SUPPORT, StringDecoder.decode(new byte[]{},85)), ON);
        int sdkMinSdk = Helpers.stringToInt(RemoteConfigManager.getInstance().getString(KEY_PLUGIN_SDK_INT, String.valueOf(23)), 23);

        ISdkClient defaultClient = null;
        // Stays 1 unless an active plugin record is found below.
        int returnType = 1;

        // All three conditions must hold: a third-party app, the remote switch on, and an API
        // level of at least sdkMinSdk (with 23, API 23 passes and API 22 does not).
        if (Helpers.isThirdApp() && usePluginSdk && Build.VERSION.SDK_INT >= sdkMinSdk) {//判断是否是三方

            // vivo不处理此部分
            if (!Helpers.isVivoMobile()) {
                PushMessageHandler.fetch(context);
            }

            // With no active record, defaultClient stays null and returnType stays 1, so the
            // default client is built below.
            ConfigRecord activeRecord = PluginManager.getInstance(context).getRecord();
            if (activeRecord != null) {
                String logContent = StringDecoder2.decode(new byte[]{},101) + activeRecord.name;
                LOG.d(StringDecoder2.decode(new byte[]{},140), logContent);
                defaultClient = tryPluginClient(context, activeRecord, serviceType);
                // tryPluginClient returns null only on a failed install; if an exception occurs it
                // returns a default client instead, which is still reported as type 0.
                if (defaultClient == null) {
                    returnType = 2;
                    StabilityReporter.report(context, 2, activeRecord.name, 1);
                } else {
                    returnType = 0;
                    StabilityReporter.report(context, 0, activeRecord.name, 1);
                }
            }
        }

        // 创建默认客户端
        if (defaultClient == null) {
            LOG.d(StringDecoder2.decode(new byte[]{},24), StringDecoder2.decode(new byte[]{},0));
            defaultClient = createDefaultClient(context, serviceType);
        }
        // This lock pairs with the one in the timeout task, so only the first of the two delivers
        // and clears callback.
        synchronized (this) {
            if (callback != null) {
                callback.onClientReady(defaultClient, returnType);
                callback = null;
            }
        }
    }

    private ISdkClient tryPluginClient(Context context, final ConfigRecord record, int serviceType) {
        try {
            return createPluginClient(context, record, serviceType);
        } catch (Throwable t) {
            // Any Throwable, including class-loading errors, is reported and replaced by a default
            // client, so resolveClient never sees the exception.
            StabilityMonitor.getInstance().reportException(t, false);
            return createDefaultClient(context, serviceType);
        }
    }

    /**
     * Uses the built-in ClientPolicyImpl; it runs on the worker thread from resolveClient or on
     * the UI thread from the timeout task.
     */
    private ISdkClient createDefaultClient(Context context, int serviceType) {
        IClientPolicy iClientPolicy = new ClientPolicyImpl();
        degradeClient = iClientPolicy.createDegradeClient(context);

        SparseArray<ActivityInfo> sparseArray = SdkClientManager.getInstance().collectActivities(context);
        return iClientPolicy.createClient(context, StringDecoder2.decode(new byte[]{},186), sparseArray, serviceType);
    }

}
