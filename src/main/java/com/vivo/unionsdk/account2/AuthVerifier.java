/*
 * Runs identity verification requests through a process-wide singleton. verify() accepts at most
 * one call per second and stores the callback, activity and app key. It also loads the plugin name
 * and version for the activity's package, fills the shared params map and reports an event. It
 * then connects a PluginConnector when the dynamic client is ready, or else starts a VerifySession
 * at once; with a connector, onStateChanged starts that session later. notifyFailed or
 * notifySuccess deliver the result and clear the per-request state.
 */
package com.vivo.unionsdk.account2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.VerifySession;
import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.account.AccountState;
import com.vivo.unionsdk.account.PluginConnector;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.ClientInfoProvider;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * @desc 实名认证使用，持有AIDL连接对象。
 */
public class AuthVerifier implements AccountState.SessionListener {


    /**
     * Caller's callback for the current request; verify sets it and reset clears it, so a result
     * delivered after reset reaches nobody.
     */
    private AuthenticCallback callback;
    private Activity activity;

    private String clientId;
    private String appKey;
    private String pluginPackageName;
    private String pluginVersion;
    /**
     * Connector built by initPlugin; it is null when the dynamic client was not ready, after a
     * nonzero state, or after reset.
     */
    private PluginConnector plugin;
    /**
     * True from an accepted verify call until the delayed runnable clears it one second later.
     */
    private boolean verifying = false;
    /**
     * Bound to the looper of the thread that first creates the singleton, so the unlock runnable
     * runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Shared map exposed by getParams; each verify overwrites its three keys, and the copied
     * fields keep earlier values when loadPluginInfo finds no entry.
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * Holder class defers creating the singleton until the holder is first used.
     */
    public static class InstanceHolder {
        public static AuthVerifier instance = new AuthVerifier();
    }

    /**
     * 获取实例对象。
     */
    public static AuthVerifier getInstance() {
        return InstanceHolder.instance;
    }

    private ExecuteServiceAIDL getService() {
        // Returns null when there is no connector or it has no service yet, so callers must check
        // for null.
        return (plugin != null && plugin.getExecuteService() != null) ? plugin.getExecuteService() : null;
    }

    @Override
    public void onStateChanged(int state) {
        // A nonzero state drops the connector, but the session starts for every state, including
        // 0.
        if (state != 0) {
            plugin = null;
        }
        VerifySession.create(callback, activity, appKey, clientId, pluginPackageName, pluginVersion).start();
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isDynamicReady() {
        return ClientInfoProvider.getInstance().isReady();
    }

    public void verify(final AuthenticCallback callback, Activity activity, String appKey) {

        // Calls made within the one-second window return without effect; the unlock runnable is
        // posted only for accepted calls.
        if (verifying) {
            return;
        } else {
            LOG.d(StringDecoder2.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 1) + activity.getPackageName());
            // 一秒后允许再次调用。
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    verifying = false;
                }
            }, 1000);
        }

        verifying = true;
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
        // Plugin info must be loaded before fillParams copies it into params.
        loadPluginInfo(activity.getPackageName());
        fillParams();
        PayReporter.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 9), new String[]{});


        initPlugin(activity);

        // Without a ready dynamic client the session starts right away; otherwise it starts from
        // onStateChanged once the connector reports.
        if (plugin == null) {
            VerifySession.create(callback, activity, appKey, clientId, pluginPackageName, pluginVersion).start();
        }
    }

    private void sendToService(String pkg, BaseCommand command) {

        try {
            if (getService() != null) {
                // Nothing is sent when the service is null; a RemoteException is logged and
                // dropped.
                getService().doCommand(command.getCommandKey(), command.getJsonArg(), pkg, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 172), e);
        }
    }

    private boolean checkServiceAbility(String pkg) {
        if (getService() != null) {
            try {
                // The result is false when the service is missing or the remote call throws.
                return getService().checkApkAbility(pkg, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void loadPluginInfo(String packageName) {
        PluginDetail detail = PluginRegistry.getInstance().getInfoByPackage(packageName);
        // An unknown package leaves the previous plugin name and version in place.
        if (detail != null) {
            this.pluginPackageName = detail.getIdentifier();
            this.pluginVersion = detail.getPluginVersion();
        }
    }

    private void fillParams() {
        params.put(StringDecoder2.decode(new byte[]{}, 144), clientId);
        params.put(StringDecoder2.decode(new byte[]{}, 15), pluginPackageName);
        params.put(StringDecoder2.decode(new byte[]{}, 201), pluginVersion);
    }

    /**
     * Clears the per-request references, so the activity and callback are not held after a result.
     */
    private void reset() {
        activity = null;
        plugin = null;
        callback = null;
        UnionSdkManager.getInstance().getPackageName();
        UnionSdkManager.getInstance().clearResultListener();
        UnionSdkManager.getInstance().clearPayInfoCallback();

    }

    public void notifyFailed(int code) {

        LOG.d(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 32) + code);

        // The callback may already be null after reset; the event is reported either way.
        if (callback != null) {
            callback.verifyFailed(code);
        }
        PayReporter.reportEvent(activity, StringDecoder.decode(new byte[]{}, 53), new String[]{String.valueOf(code)});
        reset();
    }

    public void notifySuccess() {
        LOG.d(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 162));
        if (callback != null) {
            callback.verifyOk();
        }
        PayReporter.reportEvent(activity, StringDecoder2.decode(new byte[]{}, 7), new String[]{});
        reset();
    }

    private void initPlugin(Context context) {
        if (isDynamicReady()) {
            int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 58));
            // Passes login type 1 and a fixed package's version code; this object receives the
            // connector's state changes.
            plugin = new PluginConnector(context, StringDecoder.decode(new byte[]{}, 249), 1, versionCode, this);
            plugin.start();
            CommandClient.getInstance().init(context);
        } else {
            plugin = null;
        }
    }

    public void sendCommand(String pkg, BaseCommand command) {
        // Both sendCommand and checkAbility choose the route from the readiness check at call
        // time, not from whether a connector exists.
        if (isDynamicReady()) {
            sendToService(pkg, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(pkg, command);
        }
    }

    public boolean checkAbility(String pkg) {
        if (isDynamicReady()) {
            return checkServiceAbility(pkg);
        } else {
            return CommandClient.getInstance().checkApkAbility(pkg);
        }

    }


    /**
     * 构造方法私有化。
     */
    private AuthVerifier() {
    }

    public Map<String, String> getParams() {
        return params;
    }
}
