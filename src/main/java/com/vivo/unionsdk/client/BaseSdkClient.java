/*
 * Supplies the shared base behaviour of the SDK client. initSdk loads the config map into
 * configInfo and checks whether the current process is the configured one. Only in that process
 * does it start the core services, the remote config refresh and the hook install, ending with
 * module loading and the caller's onInitFinished. The notMainProcess flag set during that check is
 * the state SdkClientImpl reads to skip work in secondary processes. ActivityStateManager moves
 * through states 1 and 2 during init, and through 3 then 4 on login registration. Several
 * vibration, payment and command methods are empty no-ops here.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.CoreInitializer;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account2.AuthVerifier;
import com.vivo.unionsdk.account2.SdkBootstrap;
import com.vivo.unionsdk.controller.activity.ActivityStateManager;
import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.call.CallHandlerFactory;
import com.vivo.unionsdk.plugin.load.ModuleLoader;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.ClientProxyProvider;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Abstract base implementing ISdkClient. SdkClientImpl calls super.initSdk first and then reads
 * notMainProcess, so the flag must be settled before the super call returns.
 */
public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Filled from the config map in initSdk and later handed to other components; it carries the
     * init callback, privacy flag, app type and process name.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();
    /**
     * Set to true by checkMainProcess when the current process name differs from the configured
     * one; initSdk and subclass methods return early on it. This class only ever sets it to true.
     */
    public boolean notMainProcess;

    /**
     * No-op default; SdkClientImpl overrides it with a manager call, as it does the other empty
     * stubs here.
     */
    @Override
    public void cancelVibrate() {

    }

    @Override
    public void gameVibrate(int i) {

    }

    @Override
    public void getChannelInfo(ChannelInfoCallback channelInfoCallback) {
        // The result arrives through the registered callback rather than a return value; the
        // loader itself is initialised during initSdk.
        ChannelInfoLoader.getInstance().addCallback(channelInfoCallback);
    }

    @Override
    public String getVersion() {
        // Returns a fixed string built from a constant, not a value read from config.
        return StringDecoder2.decode(new byte[]{}, 177);
    }

    @Override
    public void onCrash(Throwable th) {
        StabilityMonitor.getInstance().report(th, true);

    }

    @Override
    public void onPrivacyAgreed(Context context) {
        // Starts the bootstrap, whose enabled state initSdk sets earlier from the privacy flag and
        // app type.
        SdkBootstrap.getInstance().start(context);
    }

    @Override
    public void showCoolLight(int i) {

    }

    // Must run on the main thread; flags the client when running outside the configured process.
    private boolean checkMainProcess(Context context, String str, VivoConfigInfo vivoConfigInfo) {
        // The main-looper test comes first: off the main thread it throws IllegalArgumentException
        // without checking the app id or setting the flag.
        if (Looper.myLooper() == context.getMainLooper()) {
            if (TextUtils.isEmpty(str)) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 131));
            }
            String processName = vivoConfigInfo.getProcessName();
            // With no configured process name the package name is used. So for package
            // "com.example.game", a process named "com.example.game:remote" fails the comparison
            // below and sets notMainProcess.
            if (TextUtils.isEmpty(processName)) {
                processName = context.getPackageName();
            }
            // An app type of -1 is replaced by 1 here, after initSdk has already passed the
            // unreplaced value to SdkBootstrap.setEnabled.
            if (vivoConfigInfo.getAppType() == -1) {
                vivoConfigInfo.setAppType(1);
            }
            String currentProcessNameNew = Helpers.getCurrentProcessNameNew(context);
            LOG.d(StringDecoder2.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 123) + processName + StringDecoder2.decode(new byte[]{}, 121) + currentProcessNameNew);
            if (!processName.equals(currentProcessNameNew)) {
                this.notMainProcess = true;
                // initSdk ignores this boolean result and reads notMainProcess instead.
                return false;
            }
            return true;
        }
        throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 70));
    }

    @Override
    public void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String str) {
        AuthVerifier.getInstance().verify(authenticCallback, activity, str);
    }

    @Override
    public void doCall(SdkCall sdkCall) {
        // The handler is chosen from the call itself and receives this client along with it.
        CallHandlerFactory.createHandler(sdkCall).handle(this, sdkCall);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {

    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {

    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {

    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void sendCommand(Context context, String str, String str2, VivoCallback vivoCallback) {

    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // The config map is loaded first so that privacy, app type and process name are available
        // to the steps after it.
        this.configInfo.fromMap(config);
        this.configInfo.setInitCallback(initCallback);
        // Runs in every process, secondary ones included, because it comes before the process
        // check.
        SdkBootstrap.getInstance().setEnabled(this.configInfo.isPassPrivacy(), this.configInfo.getAppType());
        // Throws if not on the main thread or if appId is empty, so initSdk must be called on the
        // main thread with a non-empty id.
        this.checkMainProcess(context, appId, this.configInfo);
        // Secondary processes stop here: they get no core init, remote config, hook install or
        // init-finished callback.
        if (this.notMainProcess) {
            return;
        }
        Wave.init();
        CoreInitializer.init(context);
        ChannelInfoLoader.getInstance().init(context);
        // RemoteConfigManager must be initialised before refreshVivoFlag requests a refresh from
        // it.
        RemoteConfigManager.getInstance().init(context);
        this.refreshVivoFlag(context);
        AuthVerifier.getInstance().setClientId(appId);
        // State 1 marks init in progress; state 2 is set only once the install task below runs.
        ActivityStateManager.getInstance().setState(1);
        // config must be non-null here since get is called on it. The value under this key goes to
        // the installer, which runs the task afterwards.
        HookInstaller.install(context, config.get(StringDecoder.decode(new byte[]{}, 101)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(StringDecoder2.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 18));
                // Modules load with the full config map before the state moves to 2 and the caller
                // is told init has finished.
                ModuleLoader.loadModules(ClientProxyProvider.get(), config);
                ActivityStateManager.getInstance().setState(2);
                sdkInitCallback.onInitFinished();
            }
        });
    }

    private void refreshVivoFlag(Context context) {
        String str;
        // Which remote config key is read after the refresh depends on Helpers.isVivoMobile().
        if (Helpers.isVivoMobile()) {
            str = StringDecoder2.decode(new byte[]{}, 200);
        } else {
            str = StringDecoder2.decode(new byte[]{}, 75);
        }
        RemoteConfigManager.getInstance().requestRefresh(context.getPackageName(), new RemoteConfigManager.RefreshCallback() {
            @Override
            public void onRefreshed() {
                // For example, if the stored value is "A,B,PD2001" and the device product name is
                // "PD2001", the flag becomes true. An empty value always gives false.
                String string = RemoteConfigManager.getInstance().getString(str, "");
                boolean z = false;
                if (!TextUtils.isEmpty(string) && (string.contains(StringDecoder.decode(new byte[]{}, 86)) || string.contains(Device.getProductName()))) {
                    z = true;
                }
                // The flag is stored under the same key that was read, so each of the two keys
                // keeps its own flag.
                AccountManager.getInstance(context).setVivoFlag(str, z);
            }
        });
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // Builds the extra parameters for the jump. The activity's package name is put under two
        // different keys and is also passed separately to jumpToGameCenter.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 190));
        String packageName = activity.getPackageName();
        hashMap.put(StringDecoder.decode(new byte[]{}, 176), packageName);
        String packageName2 = activity.getPackageName();
        hashMap.put(StringDecoder.decode(new byte[]{}, 22), packageName2);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 101));
        hashMap.put(StringDecoder2.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 224));
        String packageName3 = activity.getPackageName();
        JumpUtils.jumpToGameCenter(activity, StringDecoder2.decode(new byte[]{}, 188), packageName3, hashMap);
    }

    @Override
    public void registerLoginInfo(Activity activity, String str, String str2, String str3, String str4) {
        // Any state up to 2 is advanced through 3 to 4. For example, state 2 becomes 3 and then 4,
        // while a state already at 4 is left as is. SdkClientImpl overrides this method without
        // calling it.
        if (ActivityStateManager.getInstance().getState() <= 2) {
            ActivityStateManager.getInstance().setState(3);
            ActivityStateManager.getInstance().setState(4);
        }
    }
}
