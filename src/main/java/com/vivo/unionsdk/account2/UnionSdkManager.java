/*
 * Runs the game-side client of an account and payment plugin as one shared instance. init stores
 * the application context and builds the main-thread handler, device helper, pay launcher and
 * plugin launcher, then registers a package broadcast receiver and lifecycle listeners.
 * onInitResult finishes the connection by preparing the plugin registry and command client,
 * sending launch, reconnect and restore-login commands, and then replaying the one request that
 * was deferred while the plugin was not connected. Most public requests post to the handler, test
 * readiness with ensureReady, and then either send a command through CommandClient or record a
 * pending action and show a loading dialog. Callbacks are kept in maps or single fields, keyed by
 * transaction number, order number, agreement number or API type, and each is consumed when the
 * matching on…Result method arrives.
 */
package com.vivo.unionsdk.account2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.model.DataMasker;
import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.sdkplugin.pay.PayInfoCallback;
import com.vivo.sdkplugin.pay.ResultListener;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.DeviceHelper;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.account.AccountState;
import com.vivo.unionsdk.account.PluginConnector;
import com.vivo.unionsdk.account.PluginLauncher;
import com.vivo.unionsdk.account2.lifecycle.ActivityStateListener;
import com.vivo.unionsdk.controller.activity.ActivityStateManager;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Single instance from getInstance, which is the only synchronized member. Work handed to post()
 * runs on the main looper, while the entry points that do not post run on the caller's thread. The
 * public static accessors and setters below let the anonymous inner classes reach private fields
 * by passing the instance explicitly.
 */
public class UnionSdkManager {

    /**
     * 插件未连接时延后执行的操作类型
     */
    private static final int NONE = -1;
    /**
     * Codes for pendingAction. Only one deferred request is held at a time, so a second request
     * made before the connection is ready overwrites the first. onInitResult reads this code to
     * decide which public method to call again.
     */
    private static final int JUMP_ACCOUNT = 0;
    private static final int START_PAY = 1;
    private static final int START_PAY_TYPE = 2;
    private static final int START_RECHARGE = 3;
    private static final int REGISTER_LOGIN = 4;
    private static final int START_SIGN_PAY = 5;
    private static final int START_MISS_ORDER_HANDLER = 6;

    /**
     * Caps loginRetryCount in onServerDisconnected. Nothing else increments that counter, so at
     * most five assist-view refreshes are triggered by disconnects over the life of the instance.
     */
    private static final int ORDER_QUERY_RETRY_COUNT = 5;
    private static UnionSdkManager instance;
    /**
     * Source of recharge transaction numbers. It starts at 0 and rises by one per nextTransNo
     * call, so the first recharge is keyed "0", the second "1", and so on.
     */
    private static int transNoCounter;
    /**
     * Reused while it is still showing; showLoadingDialog creates a new dialog only when there is
     * none or the old one has been dismissed.
     */
    private ProgressDialog loadingDialog;

    /**
     * Set by registerSecretary. notifyMessageCount refuses to forward counts until this is true.
     */
    private boolean secretaryRegistered = false;

    public static String getPackageName(UnionSdkManager unionSdkManager) {
        return unionSdkManager.packageName;
    }

    public static DeviceHelper getDeviceHelper(UnionSdkManager unionSdkManager) {
        return unionSdkManager.deviceHelper;
    }

    /**
     * Single-shot callback: notifyRealName invokes it once and then nulls it.
     */
    private FillRealNameCallback realNameCallback;

    /**
     * Copied from the config in init. The code branches on the values 0, 1, 2 and -1 to decide
     * monitoring, logout handling, pay parameter filling and client registration.
     */
    private int appType;
    private String packageName;
    /**
     * 断开连接后重新刷新悬浮窗的次数
     */
    private int loginRetryCount;

    public static int getAppType(UnionSdkManager unionSdkManager) {
        return unionSdkManager.appType;
    }

    public static PluginLauncher getPluginLauncher(UnionSdkManager unionSdkManager) {
        return unionSdkManager.pluginLauncher;
    }

    public static Context getContext(UnionSdkManager unionSdkManager) {
        return unionSdkManager.context;
    }

    private Context context;
    private Handler handler;
    /**
     * Activity kept for a deferred request, so that onInitResult can dismiss the loading dialog on
     * it and replay the request against it.
     */
    private Activity pendingActivity;
    private PayLauncher payLauncher;
    private PluginLauncher pluginLauncher;
    private DeviceHelper deviceHelper;
    /**
     * Reacts only to broadcasts about one fixed package. For either of the two registered actions
     * it removes any queued loginCheckRunnable and reposts it 500 ms later. A burst of broadcasts
     * therefore leads to a single plugin restart, 500 ms after the last one.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            // The package name is the scheme-specific part of the data URI. A missing URI yields
            // null, which fails the equality test below and ends handling.
            String pkgName = uri != null ? uri.getSchemeSpecificPart() : null;
            LOG.i(StringDecoder.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 98) + action
                    + StringDecoder.decode(new byte[]{}, 123) + pkgName);
            if (!StringDecoder.decode(new byte[]{}, 209).equals(pkgName)) {
                return;
            }
            if (StringDecoder.decode(new byte[]{}, 157).equals(action)) {
                getHandler(UnionSdkManager.this).removeCallbacks(getLoginCheckRunnable(UnionSdkManager.this));
                getHandler(UnionSdkManager.this).postDelayed(getLoginCheckRunnable(UnionSdkManager.this),
                                500);
            } else if (StringDecoder2.decode(new byte[]{}, 134).equals(action)) {
                getHandler(UnionSdkManager.this).removeCallbacks(getLoginCheckRunnable(UnionSdkManager.this));
                getHandler(UnionSdkManager.this).postDelayed(getLoginCheckRunnable(UnionSdkManager.this),
                                500);
            }
        }
    };

    private UnionSdkManager() {
    }

    /**
     * Matches the two actions checked in onReceive and limits delivery to intents whose data URI
     * uses the given scheme. Called from init after context is set, because the receiver is
     * registered on that application context.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 157));
        filter.addAction(StringDecoder2.decode(new byte[]{}, 134));
        filter.addDataScheme(StringDecoder.decode(new byte[]{}, 42));
        context.registerReceiver(packageReceiver, filter);
    }


    /**
     * Created lazily the first time onInitResult runs, and then reused on later calls.
     */
    private Thread shutdownHook = null;

    public static HashSet setAccountCallbacks(UnionSdkManager unionSdkManager, HashSet hashSet) {
        unionSdkManager.accountCallbacks = hashSet;
        return hashSet;
    }

    public static HashSet getAccountCallbacks(UnionSdkManager unionSdkManager) {
        return unionSdkManager.accountCallbacks;
    }

    /**
     * Stays null until the first addAccountCallback runs on the handler. Because it is a set,
     * registering the same callback object twice stores it once, and notifyAccountCallbacks calls
     * it once.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * Pending pay results. startPay and startPayWithType key entries by the pay info's callback
     * key, and startRecharge keys them by transaction number. The on-pay-result methods look up by
     * transaction number or by CP order number and remove the entry, and onServerDisconnected
     * fails and clears every entry.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();
    /**
     * Keyed by agreement number. onSignPayResult removes the entry as it delivers the result, so
     * each callback fires at most once.
     */
    private HashMap<String, SignPayResultCallback> signCallbacks = new HashMap<>();
    /**
     * Keyed by API type. A second request with the same type replaces the first callback before
     * any reply arrives.
     */
    private Map<String, VivoCallback> vivoCallbacks = new HashMap<>();
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private VibrateStatusCallback vibrateStatusCallback;
    private SecretaryHandler secretaryHandler;
    private MissOrderEventHandler missOrderEventHandler;
    private MissOrderManager missOrderManager;
    /**
     * Becomes true only after startMissOrderHandler has built missOrderManager. onPluginStarted
     * and completeMissOrders test this flag before using the manager.
     */
    private boolean missOrderReady;
    /**
     * Two-element x,y array. It is loaded lazily from ConfigStore in updateAssistView, or created
     * by setAssistViewPosition.
     */
    private int[] assistViewPosition;
    private boolean assistViewEnabled = true;
    private boolean selfCheck = true;

    private ResultListener resultListener;
    private PayInfoCallback payInfoCallback;
    public static Runnable getLoginCheckRunnable(UnionSdkManager unionSdkManager) {
        return unionSdkManager.loginCheckRunnable;
    }

    /**
     * Restarts the plugin connection and clears the pay launcher's flags. It is used by the
     * package receiver after a delay and is a single shared instance, so removeCallbacks can
     * cancel an earlier scheduling.
     */
    private Runnable loginCheckRunnable = new Runnable() {
        @Override
        public void run() {
            getPluginLauncher(UnionSdkManager.this).start();
            if (getPayLauncher(UnionSdkManager.this) != null) {
                getPayLauncher(UnionSdkManager.this).resetFlags();
            }
        }
    };

    /**
     * Pay mode kept for a deferred START_PAY_TYPE request and passed back to startPayWithType on
     * replay.
     */
    private int pendingPayMode;

    public static int setPendingAction(UnionSdkManager unionSdkManager, int i) {
        unionSdkManager.pendingAction = i;
        return i;
    }

    /**
     * NONE means nothing is deferred. Each ready path sets it back to NONE before doing its work.
     */
    private int pendingAction = NONE;

    public static Activity setPendingActivity(UnionSdkManager unionSdkManager, Activity activity) {
        unionSdkManager.pendingActivity = activity;
        return activity;
    }

    public static VivoPayInfo setPendingPayInfo(UnionSdkManager unionSdkManager, VivoPayInfo vivoPayInfo) {
        unionSdkManager.pendingPayInfo = vivoPayInfo;
        return vivoPayInfo;
    }

    private VivoPayInfo pendingPayInfo;
    public static VivoPayCallback setPendingPayCallback(UnionSdkManager unionSdkManager, VivoPayCallback vivoPayCallback) {
        unionSdkManager.pendingPayCallback = vivoPayCallback;
        return vivoPayCallback;
    }

    private VivoPayCallback pendingPayCallback;
    public static VivoRechargeInfo setPendingRechargeInfo(UnionSdkManager unionSdkManager, VivoRechargeInfo vivoRechargeInfo) {
        unionSdkManager.pendingRechargeInfo = vivoRechargeInfo;
        return vivoRechargeInfo;
    }

    private VivoRechargeInfo pendingRechargeInfo;
    private String pendingRegisterAccount;
    private String pendingRegisterTicket;
    private String pendingRegisterMobile;
    private String pendingRegisterNick;
    public static SignPayInfo setPendingSignPayInfo(UnionSdkManager unionSdkManager, SignPayInfo signPayInfo) {
        unionSdkManager.pendingSignPayInfo = signPayInfo;
        return signPayInfo;
    }

    private SignPayInfo pendingSignPayInfo;
    public static SignPayResultCallback setPendingSignCallback(UnionSdkManager unionSdkManager, SignPayResultCallback signPayResultCallback) {
        unionSdkManager.pendingSignCallback = signPayResultCallback;
        return signPayResultCallback;
    }

    private SignPayResultCallback pendingSignCallback;
    public static VivoRealNameInfoCallback setRealNameInfoCallback(UnionSdkManager unionSdkManager, VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        unionSdkManager.realNameInfoCallback = vivoRealNameInfoCallback;
        return vivoRealNameInfoCallback;
    }

    public static VivoRealNameInfoCallback getRealNameInfoCallback(UnionSdkManager unionSdkManager) {
        return unionSdkManager.realNameInfoCallback;
    }

    private VivoRealNameInfoCallback realNameInfoCallback;

    /**
     * Readiness check used by the posted requests. It goes through checkInitialized, so a
     * not-ready state can also show the initializing toast.
     */
    public static boolean isReady(UnionSdkManager unionSdkManager) {
        return unionSdkManager.checkInitialized();
    }

    public static boolean ensureReady(UnionSdkManager unionSdkManager, boolean showInitializing) {
        return unionSdkManager.ensureReady(showInitializing);
    }

    public static HashMap getPayCallbacks(UnionSdkManager unionSdkManager) {
        return unionSdkManager.payCallbacks;
    }

    public static Map getVivoCallbacks(UnionSdkManager unionSdkManager) {
        return unionSdkManager.vivoCallbacks;
    }

    public static Handler getHandler(UnionSdkManager unionSdkManager) {
        return unionSdkManager.handler;
    }

    public static MissOrderManager getMissOrderManager(UnionSdkManager unionSdkManager) {
        return unionSdkManager.missOrderManager;
    }

    public static void logPayInfo(UnionSdkManager unionSdkManager, VivoPayInfo vivoPayInfo) {
        unionSdkManager.logPayInfo(vivoPayInfo);
    }

    public static Map getPayParams(UnionSdkManager unionSdkManager, VivoPayInfo vivoPayInfo) {
        return unionSdkManager.buildPayParams(vivoPayInfo);
    }

    public static void dismissLoadingDialog(UnionSdkManager unionSdkManager, Activity activity) {
        unionSdkManager.dismissLoadingDialog(activity);
    }

    public static void showLoadingDialog(UnionSdkManager unionSdkManager, Activity activity) {
        unionSdkManager.showLoadingDialog(activity);
    }

    public static int setPendingPayMode(UnionSdkManager unionSdkManager, int i) {
        unionSdkManager.pendingPayMode = i;
        return i;
    }

    public static PayLauncher getPayLauncher(UnionSdkManager unionSdkManager) {
        return unionSdkManager.payLauncher;
    }

    public static VivoCommunityCallback setCommunityCallback(UnionSdkManager unionSdkManager, VivoCommunityCallback vivoCommunityCallback) {
        unionSdkManager.communityCallback = vivoCommunityCallback;
        return vivoCommunityCallback;
    }

    public static VivoCommunityCallback getCommunityCallback(UnionSdkManager unionSdkManager) {
        return unionSdkManager.communityCallback;
    }

    public static VivoExitCallback getExitCallback(UnionSdkManager unionSdkManager) {
        return unionSdkManager.exitCallback;
    }

    public static VivoExitCallback setExitCallback(UnionSdkManager unionSdkManager, VivoExitCallback vivoExitCallback) {
        unionSdkManager.exitCallback = vivoExitCallback;
        return vivoExitCallback;
    }

    public static VibrateStatusCallback setVibrateStatusCallback(UnionSdkManager unionSdkManager, VibrateStatusCallback vibrateStatusCallback) {
        unionSdkManager.vibrateStatusCallback = vibrateStatusCallback;
        return vibrateStatusCallback;
    }

    public static HashMap getSignCallbacks(UnionSdkManager unionSdkManager) {
        return unionSdkManager.signCallbacks;
    }

    public static void reportSdkEvent(UnionSdkManager unionSdkManager) {
        unionSdkManager.reportSdkEvent();
    }

    public static void updateAssistView(UnionSdkManager unionSdkManager, String reason) {
        unionSdkManager.updateAssistView(reason);
    }

    public static void hideAssistView(UnionSdkManager unionSdkManager, String pkgName, long delay, String reason) {
        unionSdkManager.hideAssistView(pkgName, delay, reason);
    }

    public static void hideAssistView(UnionSdkManager unionSdkManager, long delay, String reason) {
        unionSdkManager.hideAssistView(delay, reason);
    }

    /**
     * Post-increment returns the current value, so the counter is consumed starting from 0.
     */
    public static int nextTransNo() {
        return transNoCounter++;
    }

    /**
     * Reports a single fixed event with one constant parameter after a pay launch has been
     * accepted.
     */
    private void reportSdkEvent() {
        Context context = this.context;
        String[] params = {StringDecoder.decode(new byte[]{}, 164)};
        PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 201), params);
    }

    /**
     * Sends the miss-order command first, then replaces any previous manager with a new one bound
     * to the current event handler, and only then sets missOrderReady. This order means the flag
     * is true only once the manager exists.
     */
    private void startMissOrderHandler() {
        MissOrderHandlerCommand command = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        missOrderManager = new MissOrderManager(context, missOrderEventHandler);
        missOrderReady = true;
    }

    /**
     * Sending the registration command is what enables notifyMessageCount. Results of the
     * registration reach the handler through notifySecretaryEnable.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        secretaryRegistered = true;
    }

    /**
     * Maps activity states reported by ActivityStateManager to assist-view and monitor actions. In
     * state 4 a paused monitor is resumed for app types 0 and 1, the view is shown, and type 0 is
     * told it is in the foreground. States 5 and 7 hide the view, after 200 ms and at once
     * respectively, and tell type 0 it is in the background. State 6 is handled after a delay,
     * described below.
     */
    private void registerLifecycleCallbacks() {
        ActivityStateManager.getInstance().addListener(new ActivityStateListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 4) {
                    if ((getAppType(UnionSdkManager.this) == 0 || getAppType(UnionSdkManager.this) == 1)
                            && getDeviceHelper(UnionSdkManager.this).isPaused()) {
                        getDeviceHelper(UnionSdkManager.this).resumeMonitor();
                    }
                    updateAssistView(UnionSdkManager.this, StringDecoder.decode(new byte[]{}, 98));
                    if (getAppType(UnionSdkManager.this) == 0) {
                        getDeviceHelper(UnionSdkManager.this).onForeground();
                    }
                } else if (state == 5) {
                    hideAssistView(UnionSdkManager.this, 200L, StringDecoder.decode(new byte[]{}, 180));
                    if (getAppType(UnionSdkManager.this) == 0) {
                        getDeviceHelper(UnionSdkManager.this).onBackground();
                    }
                } else if (state == 6) {
                    // The state is read again after 200 ms. If the app has left state 6 by then,
                    // no logout is requested and the monitor is not paused. If it is still in
                    // state 6, a logout with code 20001 is requested and a running monitor is
                    // paused for app types 0 and 1.
                    getHandler(UnionSdkManager.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityStateManager.getInstance().getState() == 6) {
                                UnionSdkManager.this.requestLogout(20001);
                                if ((getAppType(UnionSdkManager.this) == 0 || getAppType(UnionSdkManager.this) == 1)
                                        && !getDeviceHelper(UnionSdkManager.this).isPaused()) {
                                    getDeviceHelper(UnionSdkManager.this).pauseMonitor();
                                }
                            }
                        }
                    }, 200L);
                } else if (state == 7) {
                    hideAssistView(UnionSdkManager.this, 0L, StringDecoder2.decode(new byte[]{}, 233));
                    if (getAppType(UnionSdkManager.this) == 0) {
                        getDeviceHelper(UnionSdkManager.this).onBackground();
                    }
                }
            }
        });
        // A configuration change is forwarded only when ensureReady(false) reports state 0. No
        // toast is shown here, and an unconnected plugin simply drops the change.
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                if (ensureReady(UnionSdkManager.this, false)) {
                    CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkManager.this).getPackageName(),
                            new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * 与服务端断开连接, 结束所有未完成的支付回调.
     */
    public void onServerDisconnected() {
        // Fails every pending pay callback with code -100 and an OrderResultInfo that carries only
        // the map key as its transaction number. It then refreshes the assist view, up to the
        // retry cap, when the plugin is a PluginConnector of at least the 620 level and an
        // activity is on screen. Any exception is logged and swallowed, so the callbacks left
        // after a failing one are not cleared.
        boolean hasActivity = ActivityStateManager.getInstance().getCurrentActivity() != null;
        LOG.i(StringDecoder.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 150) + hasActivity);
        try {
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                String key = entry.getKey();
                VivoPayCallback value = entry.getValue();
                dispatchPayResult(-100, new OrderResultInfo.Builder().transNo(key).build(), value);
            }
            // Removing entries inside the for-each loop would throw
            // ConcurrentModificationException, so the map is cleared once after every callback has
            // run.
            payCallbacks.clear();
            AccountState state = pluginLauncher.getPluginImpl();
            if (state instanceof PluginConnector && hasActivity && !((PluginConnector) state).isOlderThan620()) {
                if (loginRetryCount < ORDER_QUERY_RETRY_COUNT) {
                    loginRetryCount++;
                    LOG.d(StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 226));
                    updateAssistView(StringDecoder2.decode(new byte[]{}, 155));
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 70) + e);
        }
    }

    /**
     * A null activity is ignored without a callback. When the plugin is not ready the request is
     * stored as JUMP_ACCOUNT with a loading dialog, and onInitResult calls this method again once
     * connected.
     */
    public void openAccountCenter(final Activity activity) {
        if (activity == null) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkManager.this)) {
                    ChannelInfoLoader.getInstance().loadChannel();
                    pendingAction = NONE;
                    // The jump is sent only if the pay launcher accepts the launch. The parameters
                    // carry a false flag and the stored uid, and a third flag is set to true when
                    // a local account exists for this package; the command is then sent as jump
                    // type 2.
                    if (getPayLauncher(UnionSdkManager.this).launchPay(activity,
                            getAppType(UnionSdkManager.this))) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(StringDecoder2.decode(new byte[]{}, 152), String.valueOf(false));
                        params.put(StringDecoder2.decode(new byte[]{}, 198),
                                ConfigStore.getInstance(UnionSdkManager.getContext(UnionSdkManager.this)).getUid());
                        if (AccountManager.getInstance(activity).hasLocalAccount(activity.getPackageName(), false)) {
                            LOG.i(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 168));
                            params.put(StringDecoder2.decode(new byte[]{}, 107), String.valueOf(true));
                        }
                        String[] reportParams = {};
                        PayReporter.reportEvent(UnionSdkManager.getContext(UnionSdkManager.this),
                                StringDecoder.decode(new byte[]{}, 167), reportParams);
                        JumpCommand command = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                } else {
                    pendingAction = JUMP_ACCOUNT;
                    pendingActivity = activity;
                    showLoadingDialog(activity);
                    LOG.i(StringDecoder2.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 212));
                }
            }
        });
    }

    /**
     * 通知帐号回调.
     *
     * @param code 0 登录成功, 2 登出, 其余为取消登录
     * @param currentLoginPluginDetail 当前登录的用户信息
     * @param type 登出类型
     */
    private void notifyAccountCallbacks(int code, PluginDetail currentLoginPluginDetail, int type) {
        // Persists the login flag with commit(), which writes synchronously, so the value is
        // stored before any callback runs. The flag is true only for code 0 with a detail. The uid
        // is saved whenever a detail is given, whatever the code.
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isLogin = code == 0 && currentLoginPluginDetail != null;
            prefs.edit().putBoolean(StringDecoder2.decode(new byte[]{}, 131), isLogin).commit();
            if (currentLoginPluginDetail != null) {
                ConfigStore.getInstance(context).saveUid(currentLoginPluginDetail.getIdentifier());
            }
        }

        if (accountCallbacks != null) {
            for (VivoAccountCallback callback : accountCallbacks) {
                if (callback == null) {
                    continue;
                }

                LOG.d(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 157) + callback.toString());
                // Code 0 needs a non-null detail; loginInternal passes its own argument here. The
                // nickname falls back to the username when it is empty, and PayManager receives
                // the detail once per registered callback.
                if (code == 0) {
                    String nickName = currentLoginPluginDetail.getNickname();
                    if (TextUtils.isEmpty(nickName)) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 196));
                        nickName = currentLoginPluginDetail.getUsername();
                    }
                    // 调用登录回调
                    callback.onVivoAccountLogin(DataMasker.mask(currentLoginPluginDetail.getRawData()), currentLoginPluginDetail.getOpenId(),
                            nickName);
                    PayManager.getInstance().setOrderParams(currentLoginPluginDetail);
                    continue;
                }
                // Code 2 is a logout and carries the logout type. Every other code, for example
                // the 1 sent by onLoginCancelled, reaches the cancel callback.
                if (code == 2) {
                    // 调用登出回调
                    callback.onVivoAccountLogout(type);
                    continue;
                }
                callback.onVivoAccountLoginCancel();
            }
        }
    }

    /**
     * Both refreshAssistant and showAssistant go through updateAssistView and differ only in the
     * reason string they pass.
     */
    public void refreshAssistant() {
        updateAssistView(StringDecoder2.decode(new byte[]{}, 182));
    }

    public String getAccessToken() {
        return AccountManager.getInstance(context).getAccessToken();
    }

    public void showAssistant() {
        updateAssistView(StringDecoder2.decode(new byte[]{}, 16));
    }

    /**
     * Withhold payment needs an agreement number and is then routed through payWithCpOrder, which
     * also needs a CP order number. With an agreement number but an empty CP order number, the
     * caller still receives -1 from payWithCpOrder.
     */
    public void startWithHoldPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            payInfo.setWithHoldPay(true);
            payWithCpOrder(activity, payInfo, payCallback);
        } else {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
        }
    }

    public void payWithCpOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        // Marks the order as pushed by the SDK before handing it to startPay. A missing CP order
        // number fails at once with -1 instead of being sent.
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            startPay(activity, payInfo, payCallback);
        } else {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
        }
    }

    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        payWithCpOrder(activity, payInfo, payCallback);
    }

    /**
     * 开始支付
     *
     * @param activity 上下文
     * @param payInfo 信息
     * @param payCallback 回调
     */
    public void startPay(final Activity activity, final VivoPayInfo payInfo,
                         final VivoPayCallback payCallback) {
        // A null pay info or activity returns without calling payCallback, unlike payWithCpOrder,
        // which reports -1.
        if (payInfo == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        // For app type 2 the registry's current package is switched to the external uid
        // synchronously, before the posted work runs.
        if (appType == 2) {
            PluginRegistry.getInstance().setCurrentPackage(payInfo.getExtUid());
        }
        post(new Runnable() {
            @Override
            public void run() {
                boolean ready = isReady(UnionSdkManager.this);
                // Default client type used for registration on the old-cashier path when the app
                // type is -1.
                int clientType = 1;
                if (ready) {
                    pendingAction = NONE;
                    // A pay info with a second number needs a cashier version that
                    // checkCashierVersion accepts; otherwise the request stops here without a
                    // result.
                    if (payInfo.hasSecondNum() && !getPayLauncher(UnionSdkManager.this).checkCashierVersion(activity)) {
                        return;
                    }
                    // The callback is stored under the callback key before the command is sent, so
                    // a result that comes back quickly can still find it.
                    if (getPayLauncher(UnionSdkManager.this).startPayWithInfo(activity, payInfo, payCallback,
                            getAppType(UnionSdkManager.this))) {
                        reportSdkEvent(UnionSdkManager.this);
                        getPayCallbacks(UnionSdkManager.this)
                                .put(payInfo.getCallbackKey(), payCallback);
                        JumpCommand command = null;
                        int cashierVer = Helpers.getAppVersionCode(getContext(UnionSdkManager.this),
                                StringDecoder.decode(new byte[]{}, 249));
                        // Route selection. Withhold pay uses jump type 45. With neither an
                        // external uid nor an access open id, a version below 1500 converts units,
                        // registers client 0 and uses type 27, while 1500 and above use type 39
                        // with the raw map. Otherwise type 3 is used with buildPayParams. For
                        // example, app type -1, version 1200 and an external uid register client 1
                        // and send type 3.
                        if (payInfo.isWithHoldPay()) {
                            command = new JumpCommand(activity, 45,
                                    getPayParams(UnionSdkManager.this, payInfo));
                        } else if (TextUtils.isEmpty(payInfo.getExtUid())
                                && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            if (cashierVer < 1500) {
                                // Unit conversion happens only on the old-cashier path, and before
                                // toMapParams, so the converted values are the ones sent.
                                payInfo.unitConvert();
                                AccountState connector = getPluginLauncher(UnionSdkManager.this).getPluginImpl();
                                if (connector instanceof PluginConnector) {
                                    ((PluginConnector) connector).registerClient(0);
                                    command = new JumpCommand(activity, 27, payInfo.toMapParams());
                                }
                            } else {
                                command = new JumpCommand(activity, 39, payInfo.toMapParams());
                            }
                        } else {
                            if (cashierVer < 1500) {
                                // App type -1 keeps the default client type 1; any other app type
                                // is used directly as the client type.
                                if (getAppType(UnionSdkManager.this) != -1) {
                                    clientType = getAppType(UnionSdkManager.this);
                                }
                                AccountState connector = getPluginLauncher(UnionSdkManager.this).getPluginImpl();
                                if (connector instanceof PluginConnector) {
                                    ((PluginConnector) connector).registerClient(clientType);
                                }
                            }
                            Map<String, String> params = getPayParams(UnionSdkManager.this, payInfo);
                            command = new JumpCommand(activity, 3, params);
                        }
                        logPayInfo(UnionSdkManager.this, payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        PayReporter.reportPayInfo(activity, payInfo);
                    }
                } else {
                    // Not ready: the request is parked as START_PAY together with its activity,
                    // info and callback, and onInitResult replays it once connected.
                    pendingAction = START_PAY;
                    pendingActivity = activity;
                    pendingPayInfo = payInfo;
                    pendingPayCallback = payCallback;
                    UnionSdkManager.this.showLoadingDialog(activity);
                }
            }
        });
    }

    /**
     * 按指定支付方式开始支付.
     *
     * @param activity 上下文
     * @param payInfo 支付的信息
     * @param payCallback 回调
     * @param payMode 支付方式
     */
    public void startPayWithType(final Activity activity, final VivoPayInfo payInfo,
                                 final VivoPayCallback payCallback, final int payMode) {
        if (payInfo == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkManager.this)) {
                    pendingAction = NONE;
                    // A non-empty external uid marks the order as dedicated for
                    // startPayWithFallback.
                    boolean isDedicatedOrder = !TextUtils.isEmpty(payInfo.getExtUid());
                    if (payInfo.hasSecondNum() && !getPayLauncher(UnionSdkManager.this).checkCashierVersion(activity)) {
                        return;
                    }
                    if (getPayLauncher(UnionSdkManager.this).startPayWithFallback(activity, payInfo,
                            payCallback, payMode, getAppType(UnionSdkManager.this), isDedicatedOrder)) {
                        reportSdkEvent(UnionSdkManager.this);
                        getPayCallbacks(UnionSdkManager.this)
                                .put(payInfo.getCallbackKey(), payCallback);
                        JumpCommand command = null;
                        // Same three-way routing as startPay, but the pay mode is added to the
                        // parameters under a route-specific key. The external-uid or open-id route
                        // uses jump type 40 without registering a client.
                        if (TextUtils.isEmpty(payInfo.getExtUid())
                                && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            int cashierVer = Helpers.getAppVersionCode(
                                    getContext(UnionSdkManager.this), StringDecoder.decode(new byte[]{}, 152));
                            if (cashierVer < 1500) {
                                payInfo.unitConvert();
                                Map<String, String> params = payInfo.toMapParams();
                                params.put(StringDecoder.decode(new byte[]{}, 173), String.valueOf(payMode));
                                AccountState connector = getPluginLauncher(UnionSdkManager.this).getPluginImpl();
                                if (connector instanceof PluginConnector) {
                                    ((PluginConnector) connector).registerClient(0);
                                    command = new JumpCommand(activity, 27, params);
                                }
                            } else {
                                Map<String, String> params = payInfo.toMapParams();
                                params.put(StringDecoder2.decode(new byte[]{}, 169), String.valueOf(payMode));
                                command = new JumpCommand(activity, 39, params);
                            }
                        } else {
                            AccountState connector = getPluginLauncher(UnionSdkManager.this).getPluginImpl();
                            Map<String, String> params = getPayParams(UnionSdkManager.this, payInfo);
                            params.put(StringDecoder2.decode(new byte[]{}, 42), String.valueOf(payMode));
                            if (connector instanceof PluginConnector) {
                                command = new JumpCommand(activity, 40, params);
                            }
                        }
                        logPayInfo(UnionSdkManager.this, payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        PayReporter.reportPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = START_PAY_TYPE;
                    pendingActivity = activity;
                    pendingPayInfo = payInfo;
                    pendingPayCallback = payCallback;
                    // All of the deferred fields, including the pay mode, are stored so that
                    // onInitResult can call this method again with the same arguments.
                    pendingPayMode = payMode;
                    UnionSdkManager.this.showLoadingDialog(activity);
                }
            }
        });
    }

    /**
     *
     * 进行签约通道支付.
     *
     * @param activity 上下文
     * @param payInfo 支付信息
     * @param signPayCallback 结果回调
     */
    public void startSignPay(final Activity activity, final SignPayInfo payInfo,
                             final SignPayResultCallback signPayCallback) {
        // A null callback makes the whole request a silent no-op. A null pay info is reported as
        // -3 at once on the caller's thread, and a null activity is ignored.
        if (null == signPayCallback) {
            return;
        }

        if (payInfo == null) {
            signPayCallback.onSignPayResult(-3, null);
            return;
        }

        if (activity == null) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkManager.this)) {
                    pendingAction = NONE;
                    // Code -3 is reported for pay info that fails its own check, and code -1 when
                    // the installed version fails checkAdvancedVersion; neither sends a command.
                    if (!payInfo.check()) {
                        LOG.d(StringDecoder2.decode(new byte[]{}, 160), payInfo.toString());
                        signPayCallback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!getPayLauncher(UnionSdkManager.this).checkAdvancedVersion(activity)) {
                        signPayCallback.onSignPayResult(-1, null);
                        return;
                    }
                    // Registered under the agreement number before the jump, since onSignPayResult
                    // looks the callback up by that number.
                    getSignCallbacks(UnionSdkManager.this).put(
                            payInfo.getCpAgreementNo(), signPayCallback);
                    // A missing uid is filled from the registry entry for this package when there
                    // is one.
                    if (TextUtils.isEmpty(payInfo.getUid())) {
                        PluginDetail detail = PluginRegistry.getInstance().getInfoByPackage(
                                UnionSdkManager.getPackageName(UnionSdkManager.this));
                        if (detail != null) {
                            payInfo.setUid(detail.getIdentifier());
                        }
                    }
                    JumpCommand jumpCommand = new JumpCommand(activity,
                            49, payInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                } else {
                    pendingAction = START_SIGN_PAY;
                    pendingActivity = activity;
                    pendingSignPayInfo = payInfo;
                    pendingSignCallback = signPayCallback;
                    showLoadingDialog(activity);
                }
            }
        });
    }

    /**
     * 发起充值
     *
     * @param activity 上下文
     * @param rechargeInfo 充值信息{@link VivoRechargeInfo}
     * @param payCallback 回调
     */
    public void startRecharge(final Activity activity, final VivoRechargeInfo rechargeInfo,
                              final VivoPayCallback payCallback) {
        // Only a null activity is checked before posting.
        if (activity == null) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkManager.this)) {
                    pendingAction = NONE;
                    // Each accepted recharge takes a fresh transaction number from the counter and
                    // stores the callback under it. The first recharge in a process gets "0".
                    rechargeInfo.setTransNo(String.valueOf(nextTransNo()));
                    Map<String, String> params = rechargeInfo.toMapParams();
                    getPayCallbacks(UnionSdkManager.this).put(
                            rechargeInfo.getTransNo(), payCallback);
                    params.put(StringDecoder.decode(new byte[]{}, 21), String.valueOf(true));
                    // 支付框架版本判断
                    if (Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 121)) < 622) {
                        String orderId = rechargeInfo.getTransNo();
                        OrderResultInfo info = new OrderResultInfo.Builder().transNo(orderId).build();
                        UnionSdkManager manager = UnionSdkManager.this;
                        manager.dispatchPayResult(-1,
                                info, (VivoPayCallback) getPayCallbacks(manager).get(orderId));
                        getPayCallbacks(UnionSdkManager.this).remove(orderId);
                        return;
                    }
                    JumpCommand command = new JumpCommand(activity, 13, params);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                } else {
                    // Deferred as START_RECHARGE. onInitResult replays it only when activity, info
                    // and callback are all set.
                    pendingAction = START_RECHARGE;
                    pendingActivity = activity;
                    pendingRechargeInfo = rechargeInfo;
                    pendingPayCallback = payCallback;
                    UnionSdkManager.this.showLoadingDialog(activity);
                }

            }
        });
    }

    /**
     *
     * 显示miniGame标记.
     */
    private void showAssistView(String pkgName, int x, int y, boolean fullScreen, String reason) {
        // Sends only when ensureReady(false) returns true, so no toast appears and nothing is
        // deferred while the plugin is not in state 0.
        if (ensureReady(false)) {
            ShowAssitViewCommand command = new ShowAssitViewCommand();
            command.setCommandParams(x, y, fullScreen, reason);
            CommandClient.getInstance().sendCommandToServer(pkgName, command);
        }
    }

    /**
     *
     * 隐藏miniGame标记.
     */
    private void hideAssistView(String pkgName, long delay, String reason) {
        if (ensureReady(false)) {
            HideAssitViewCommand command = new HideAssitViewCommand();
            command.setCommandParams(delay, reason);
            CommandClient.getInstance().sendCommandToServer(pkgName, command);
        }
    }

    /**
     *
     * 更新miniGame标记是否显示.
     */
    private void updateAssistView(String reason) {
        // Shows the assist view only when it is needed and visible. The update is skipped when
        // this package has no registry entry and either the version code is below 1500 or the view
        // is disabled. For example, no entry, version 1600 and the view enabled goes on. The view
        // is shown only while the lifecycle state is 4.
        LOG.d(StringDecoder2.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 0));
        boolean needLauncher = PluginRegistry.getInstance().getInfoByPackage(context.getPackageName()) != null;
        // Despite its name, this flag is true when the version code is below 1500.
        boolean isCashierSupport = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 97)) < 1500;
        if (!needLauncher && (isCashierSupport || !assistViewEnabled)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 13) + needLauncher
                    + StringDecoder2.decode(new byte[]{}, 187) + isCashierSupport
                    + StringDecoder.decode(new byte[]{}, 193) + assistViewEnabled);
            return;
        }
        if (ActivityStateManager.getInstance().getState() == 4) {
            if (assistViewPosition == null) {
                assistViewPosition = ConfigStore.getInstance(context).getAssistViewPosition();
            }
            Activity activity = getCurrentActivity();
            // Without a current activity the view is treated as full screen.
            boolean fullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
            String pkgName = context.getPackageName();
            int[] position = assistViewPosition;
            showAssistView(pkgName, position[0], position[1], fullScreen, reason);
        }
    }

    /**
     * @param delay 延迟时间
     */
	private void hideAssistView(long delay, String reason) {
        // Hides the view only outside state 4, so a hide requested while in state 4 is dropped.
        LOG.d(StringDecoder2.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 119) + reason);
        if (ActivityStateManager.getInstance().getState() != 4) {
            hideAssistView(context.getPackageName(), delay, reason);
        }
    }

    /**
     * Returns true only when the plugin state is 0. A null context throws. States other than 0 and
     * 2 log a warning with a stack trace and, when asked, show the initializing toast. A context
     * from another package throws. States outside 0, 1 and 2 schedule a restart. For example,
     * state 2 returns false quietly, state 1 warns without restarting, and state 3 warns and
     * restarts.
     */
    private boolean ensureReady(boolean showInitializing) {
        if (this.context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 210));
        }
        final int pluginState = pluginLauncher.getState();
        if (pluginState != 2 && pluginState != 0) {
            if (showInitializing) {
                Toast.makeText(context, ResourceHelper.getString(StringDecoder.decode(new byte[]{}, 230)),
                        Toast.LENGTH_SHORT).show();
            }
            // The Throwable is never thrown; it only supplies a stack trace to the warning log.
            Throwable e = new Throwable();
            LOG.w(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 151) + pluginState, e);
        }

        if (!isSelfPackage(context)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 44));
        }
        if (pluginState != 0 && pluginState != 2 && pluginState != 1) {
            // try to restart plugin connection
            post(new Runnable() {
                @Override
                public void run() {
                    LOG.i(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 247) + pluginState);
                    getPluginLauncher(UnionSdkManager.this).start();
                }
            });

        }
        return pluginState == 0;
    }

    /**
     * 在主线程执行.
     */
    private void post(Runnable runnable) {
        // Before init the handler is null and the runnable is dropped, so every posted request
        // made before init does nothing.
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    private boolean checkInitialized() {
        // Passing true means callers that use this check can see the initializing toast.
        return ensureReady(true);
    }

    private int getAppType() {
        return appType;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 使用手动登录。
     *
     * @param currentLoginPluginDetail 记录当前登录用户的相关信息
     */
    public void login(PluginDetail currentLoginPluginDetail) {
        // Manual login: byTinyPlugin is false, so account callbacks are notified and a login event
        // is reported.
        loginInternal(currentLoginPluginDetail, false, StringDecoder.decode(new byte[]{}, 254));
    }

    public void loginInternal(final PluginDetail currentLoginPluginDetail,
                              boolean byTinyPlugin, String traceToken) {
        LOG.i(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 151) + byTinyPlugin);
        // The assist view is updated and the login command is sent for both kinds of login, using
        // the login info stored in ConfigStore. Only a manual login notifies callbacks with code
        // 0.
        if (context == null) {
            return;
        }

        updateAssistView(StringDecoder.decode(new byte[]{}, 231));
        ClientLoginCommand command = new ClientLoginCommand();
        command.setCommandParams(ConfigStore.getInstance(context).getLoginInfo(),
                byTinyPlugin);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        if (!byTinyPlugin) {
            notifyAccountCallbacks(0, currentLoginPluginDetail, -1);
            String[] params = {};
            PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 117), params);
        }
    }

    /**
     *
     * 获取账户插件的接口.
     *
     * @return 插件
     */
    public AccountState getAccountStateObj() {
        // Null before init, because the plugin launcher is created in init.
        return pluginLauncher == null ? null : pluginLauncher.getPluginImpl();
    }

    public Activity getCurrentActivity() {
        return ActivityStateManager.getInstance().getCurrentActivity();
    }

    public void restartPlugin() {
        PluginLauncher launcher = pluginLauncher;
        if (launcher != null) {
            // Already in state 0, so no restart is needed.
            if (launcher.getState() == 0) {
                LOG.d(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 77));
                return;
            }
            pluginLauncher.start();
        }
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    /** The fingerprint (SHA-256) of the game's signing certificate, for the account pages. */
    public String getFingerCode() {
        // Returns an empty string before init or after clearContext.
        return context == null ? "" : Helpers.getSignatureSha256(context.getApplicationInfo().sourceDir);
    }

    public void logout() {
        requestLogout(20002);
    }

    /**
     * Does nothing, and reports nothing, when either the info or the callback is null. Otherwise
     * it calls the callback first and then reports the result with the transaction number.
     */
    public void dispatchPayResult(final int result, final OrderResultInfo info, final VivoPayCallback vivoPayCallback) {
        if (info == null || vivoPayCallback == null) {
            return;
        }

        vivoPayCallback.onVivoPayResult(result, info);
        String[] params = new String[]{null, String.valueOf(result), info.getTransNo()};
        PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 111), params);
    }

    public void addAccountCallback(final Activity activity,
                                   final VivoAccountCallback accountCallback) {
        if (accountCallback == null) {
            return;
        }

        // The set is created and changed on the handler thread, in the same place
        // notifyAccountCallbacks usually reads it.
        post(new Runnable() {
            @Override
            public void run() {
                if (getAccountCallbacks(UnionSdkManager.this) == null) {
                    setAccountCallbacks(UnionSdkManager.this, new HashSet());
                }
                getAccountCallbacks(UnionSdkManager.this).add(accountCallback);
            }
        });
    }

    public void showSecretary() {
        post(new Runnable() {
            @Override
            public void run() {
                // Dropped silently when the plugin is not connected or the pay launcher has no
                // cashier ability.
                if (ensureReady(UnionSdkManager.this, false)) {
                    if (getPayLauncher(UnionSdkManager.this).hasCashierAbility()) {
                        ShowSecretaryCommand command = new ShowSecretaryCommand();
                        CommandClient.getInstance().sendCommandToServer(getPackageName(UnionSdkManager.this), command);
                    }
                }
            }
        });
    }

    /**
     * 退出.
     *
     * @param exitCallback 退出回调
     */
    public void exit(final Activity activity, final VivoExitCallback exitCallback) {
        if (activity == null) {
            return;
        }
        // The exit callback is stored first. If the plugin implementation is not a
        // PluginConnector, or is older than 600, exit is confirmed at once and the callback is
        // cleared. Otherwise jump type 31 is sent, and the answer comes back through
        // onExitConfirmed or dispatchExitCancelled.
        post(new Runnable() {
            @Override
            public void run() {
                setExitCallback(UnionSdkManager.this, exitCallback);
                AccountState state = getPluginLauncher(UnionSdkManager.this).getPluginImpl();
                if (state instanceof PluginConnector) {
                    PluginConnector connector = (PluginConnector) state;
                    if (connector.isOlderThan600()) {
                        getExitCallback(UnionSdkManager.this).onExitConfirm();
                        setExitCallback(UnionSdkManager.this, null);
                        return;
                    }
                } else {
                    getExitCallback(UnionSdkManager.this).onExitConfirm();
                    setExitCallback(UnionSdkManager.this, null);
                    return;
                }
                JumpCommand command = new JumpCommand(activity, 31, null);
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
            }
        });
    }

    /**
     * App types 0 and 2 only reset the pay launcher flags. Other types send a logout command with
     * the given code, unless the version code is below 1500 and the package has no registry entry.
     * For example, version 1400 with an entry still sends it. The codes used here are 20000 from
     * an exit confirmation, 20001 from the lifecycle listener and 20002 from logout().
     */
    public void requestLogout(int exitCode) {
        if (appType != 0 && appType != 2) {
            if (context == null) {
                return;
            }

            boolean hasMiniPlugin = PluginRegistry.getInstance().getInfoByPackage(context.getPackageName()) != null;
            LOG.i(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 48) + exitCode
                    + StringDecoder.decode(new byte[]{}, 160) + hasMiniPlugin);

            int curPluginVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 12));
            if (1500 > curPluginVersion && !hasMiniPlugin) {
                return;
            }

            ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
            command.setCommandParams(exitCode);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            return;
        }

        PayLauncher launcher = payLauncher;
        if (launcher != null) {
            launcher.resetFlags();
        }
    }

    /**
     * 请求社区入口.
     *
     * @param communityCallback 请求的回调
     */
    public void requestCommunity(final VivoCommunityCallback communityCallback) {
        if (context == null) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                // The callback is stored only when ready, so a request while not connected is
                // dropped and never answered. Connectors older than 620 answer false at once.
                if (isReady(UnionSdkManager.this)) {
                    setCommunityCallback(UnionSdkManager.this, communityCallback);
                    AccountState state = getPluginLauncher(UnionSdkManager.this).getPluginImpl();
                    if (state instanceof PluginConnector) {
                        PluginConnector connector = (PluginConnector) state;
                        if (connector.isOlderThan620()) {
                            getCommunityCallback(UnionSdkManager.this).onCommunityResult(false, null, null);
                            setCommunityCallback(UnionSdkManager.this, null);
                            return;
                        }
                    }
                    RequestCommunityCommand command = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkManager.this).getPackageName(),
                            command);
                }
            }
        });
    }

    /**
     * Single-shot: the callback is cleared after one delivery, and a later result with no pending
     * request is ignored.
     */
    public void onCommunityResult(boolean succ, String url, String errorMsg) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(succ, url, errorMsg);
            communityCallback = null;
        }
    }

    /**
     * 上报角色信息.
     *
     * @param roleInfo 角色信息
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (context == null) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                // Role info is sent only when ready; it is not deferred.
                if (isReady(UnionSdkManager.this)) {
                    RoleInfoReportCommand command = new RoleInfoReportCommand();
                    command.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkManager.this).getPackageName(),
                            command);
                }

            }
        });
    }

    /**
     * Ignored with a log until registerMissOrderEventHandler has set up the handler. If the flag
     * is set but the manager is missing, a RuntimeException is thrown. The query runs on the
     * handler, while the event is reported at once.
     */
    public void onPluginStarted(final String forUid) {
        if (!missOrderReady) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 160));
            return;
        }

        if (missOrderManager == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 146));
        }

        post(new Runnable() {
            @Override
            public void run() {
                getMissOrderManager(UnionSdkManager.this).queryOrders();
            }
        });
        String[] params = {};
        PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 151), params);
    }

    public void onLoginCancelled(String msg) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 156));
        // Code 1 reaches onVivoAccountLoginCancel in every registered account callback.
        notifyAccountCallbacks(1, null, -1);
        String[] params = {};
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 96), params);
    }

    /**
     * 登录会话失效回调结果.
     *
     * @param logoutType 登出类型
     */
    public void onLogout(int logoutType) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 16) + logoutType);
        // Types 0 and 1 reach the account callbacks as a logout; other types only reset the pay
        // flags. In every case the assist view is hidden immediately, which needs a non-null
        // context.
        if (logoutType != 0 && logoutType != 1) {
            PayLauncher launcher = payLauncher;
            if (launcher != null) {
                launcher.resetFlags();
            }
        } else {
            notifyAccountCallbacks(2, null, logoutType);
        }
        hideAssistView(context.getPackageName(), 0L, StringDecoder.decode(new byte[]{}, 200));
    }

    /**
     * The listener set by dispatchCommand stays in place until cleared here or replaced by another
     * dispatch.
     */
    public void clearResultListener() {
        resultListener = null;
    }

    public void clearPayInfoCallback() {
        payInfoCallback = null;
    }

    /**
     *
     * 收银台取消退出回调.
     *
     * @param msg 回调信息
     */
    public void dispatchExitCancelled(String msg) {
        // Single-shot, like the exit confirmation; with no stored callback only the log line is
        // written.
        LOG.d(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 64) + msg);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     *
     * 收银台确认退出.
     *
     * @param msg 回调信息
     */
    public void onExitConfirmed(String msg) {
        // With a stored callback, the logout with code 20000 is requested before the game is told
        // to exit. The pay flags are reset even when no callback was stored.
        LOG.d(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 107) + msg);
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }

        PayLauncher launcher = payLauncher;
        if (launcher != null) {
            launcher.resetFlags();
        }
    }

    public void payWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback,
                            int payMode) {
        // Same CP order number rule as payWithCpOrder, but it goes to startPayWithType with the
        // chosen pay mode.
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            dispatchPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
            return;
        }
        payInfo.setPushBySdk(true);

        startPayWithType(activity, payInfo, payCallback, payMode);
    }

    /**
     *
     * 收银台回调支付成功结果.
     *
     * @param info 支付结果
     * @param cpOrderNumberAsKey 是否使用cp订单号作为查询支付回调的key
     */
    public void onPayResult(OrderResultInfo info, boolean cpOrderNumberAsKey) {
        LOG.d(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 82) + info.toString());
        // The key must match what was stored when the pay started, either the CP order number or
        // the transaction number. The callback receives 0, and the entry is removed even when no
        // callback was found.
        String key = cpOrderNumberAsKey ? info.getCpOrderNumber() : info.getTransNo();
        dispatchPayResult(0, info, payCallbacks.get(key));
        removePayCallback(key);
    }

    public void onPayResultWithCode(OrderResultInfo info, String resultCode, boolean cpOrderNumberAsKey) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 87) + info.toString()
                + StringDecoder.decode(new byte[]{}, 160) + resultCode);
        String key = cpOrderNumberAsKey ? info.getCpOrderNumber() : info.getTransNo();
        VivoPayCallback callback = payCallbacks.get(key);
        if (callback != null) {
            // Result codes parse as integers. An empty or non-numeric code becomes -100, so "6000"
            // gives 6000 and "abc" gives -100.
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(new byte[]{}, 243), e.toString());
            }
            dispatchPayResult(code, info, callback);
        }
        removePayCallback(key);
    }

    public void onPayFailed(OrderResultInfo info, boolean cancelled, boolean cpOrderNumberAsKey) {
        LOG.d(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 97) + info.toString()
                + StringDecoder2.decode(new byte[]{}, 251) + cancelled);
        // Cancelled and failed payments both report -1; the cancelled flag is only logged.
        String key = cpOrderNumberAsKey ? info.getCpOrderNumber() : info.getTransNo();
        dispatchPayResult(-1, info, payCallbacks.get(key));
        removePayCallback(key);
    }

    private void removePayCallback(String key) {
        LOG.d(StringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 47) + key);
        payCallbacks.remove(key);
    }

    /**
     * Reports the code and then calls and clears the callback. It needs realNameCallback to be
     * non-null, and onRealNameResult checks this before calling.
     */
    private void notifyRealName(int code) {
        String[] params = new String[]{String.valueOf(code)};
        PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 14), params);
        realNameCallback.onRealNameStatus(code);
        realNameCallback = null;
    }

    public void onRealNameResult(String apiType, String result) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 211) + apiType
                + StringDecoder2.decode(new byte[]{}, 224) + result);
        // A result that Boolean.parseBoolean reads as true, which accepts "true" in any letter
        // case, gives status 1. Any other string, or null, gives 2.
        if (realNameCallback != null) {
            if (result != null) {
                if (Boolean.parseBoolean(result)) {
                    notifyRealName(1);
                } else {
                    notifyRealName(2);
                }
            } else {
                notifyRealName(2);
            }
        }
    }

    /**
     * Ignored while a context is held, so a second init is a no-op until clearContext runs. The
     * order matters: the handler must exist before anything posts, the device helper before the
     * receiver, and the launchers before onInitResult can use them. The plugin starts here only
     * when bootstrap is enabled. configInfo must not be null.
     */
    public void init(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
        if (this.context != null) {
            LOG.w(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 101));
            return;
        }
        this.context = context.getApplicationContext();
        assistViewEnabled = true;
        ConfigManager.getInstance().init(context, appId, configInfo);
        selfCheck = configInfo.isSelfCheck();
        appType = configInfo.getAppType();
        packageName = this.context.getPackageName();
        LOG.i(StringDecoder.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 153) + packageName);
        handler = new Handler(this.context.getMainLooper());
        deviceHelper = new DeviceHelper(this.context, appType);
        registerPackageReceiver();
        payLauncher = new PayLauncher(this.context);
        pluginLauncher = new PluginLauncher(this.context, appId, appType);
        if (SdkBootstrap.getInstance().isEnabled()) {
            pluginLauncher.start();
        }
        registerLifecycleCallbacks();
    }

    public void onInitResult(final int code) {
        Context context = this.context;
        LOG.i(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 120) + code
                + StringDecoder2.decode(new byte[]{}, 148) + String.valueOf(pluginLauncher.getPluginImpl())
                + StringDecoder.decode(new byte[]{}, 206) + getAppTypeFor(context, context.getPackageName())
                + StringDecoder.decode(new byte[]{}, 82) + "4771" + StringDecoder.decode(new byte[]{}, 202)
                + StringDecoder.decode(new byte[]{}, 61)
                + StringDecoder.decode(new byte[]{}, 220) + this.context.getPackageName());
        // With bootstrap disabled, the result code is only stored as the bootstrap mode and the
        // rest of setup is skipped.
        if (!SdkBootstrap.getInstance().isEnabled()) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 240));
            SdkBootstrap.getInstance().setMode(code);
            return;
        }
        // A non-zero code leaves setup unfinished and keeps any pending action for a later
        // successful call.
        if (code != 0) {
            return;
        } else if (this.context == null) {
            return;
        }
        // Registry and command client are initialised, and the client is bound to the current
        // plugin implementation, before the first command is sent.
        PluginRegistry.getInstance().init(this.context);
        CommandClient.getInstance().init(this.context);
        CommandClient.getInstance().onInvokerChanged(pluginLauncher.getPluginImpl());
        ClientLaunchCommand command = new ClientLaunchCommand();
        command.setParams(ChannelInfoLoader.getInstance().getChannel(),
                Helpers.formatPackageVersion(this.context));
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
        ClientReconnectRemoteCommand upgradeCommand = new ClientReconnectRemoteCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), upgradeCommand);
        // A stored registry entry for this package is restored on the plugin side, together with
        // its parent's entry when the detail has a package and the parent can be found by id.
        PluginDetail detail = PluginRegistry.getInstance().getInfoByPackage(this.context.getPackageName());
        if (detail != null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 53) + detail.getOpenId());
            RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
            restoreCommand.setCommandPrams(detail);
            if (detail.hasPackage()) {
                PluginDetail parentDetail = PluginRegistry.getInstance().getInfoByAppId(detail.getParentId());
                if (parentDetail != null) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 83),
                            StringDecoder.decode(new byte[]{}, 168) + parentDetail.getOpenId());
                    restoreCommand.addParentParam(parentDetail);
                }
            }
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), restoreCommand);
        }
        payLauncher.onResume();
        PayReporter.init(this.context);
        // Device monitoring starts only for app types 0 and 1, the same types the lifecycle
        // listener pauses and resumes.
        if (appType == 0 || appType == 1) {
            deviceHelper.startMonitor();
        }
        if (shutdownHook == null) {
            shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable() {

                @Override
                public void run() {
                    LOG.i(StringDecoder2.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 57));
                    UnionSdkManager manager = UnionSdkManager.this;
                    hideAssistView(manager, getPackageName(manager), 0L, StringDecoder.decode(new byte[]{}, 133));
                }

            });
        }
        // The same hook thread is added on every successful onInitResult. A repeat registration
        // makes Runtime throw IllegalArgumentException, which is caught and logged here.
        try {
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 29), e);
        }
        updateAssistView(StringDecoder.decode(new byte[]{}, 224));

        // 执行连接前延后的操作
        if (pendingAction == JUMP_ACCOUNT) {
            dismissLoadingDialog(pendingActivity);
            if (pendingActivity != null) {
                openAccountCenter(pendingActivity);
            }
        } else if (pendingAction == START_PAY) {
            dismissLoadingDialog(pendingActivity);
            if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                startPay(pendingActivity, pendingPayInfo, pendingPayCallback);
                pendingActivity = null;
                pendingPayInfo = null;
                pendingPayCallback = null;
            }
        } else if (pendingAction == START_PAY_TYPE) {
            dismissLoadingDialog(pendingActivity);
            if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                startPayWithType(pendingActivity, pendingPayInfo, pendingPayCallback, pendingPayMode);
            }
        } else if (pendingAction == START_RECHARGE) {
            dismissLoadingDialog(pendingActivity);
            if (pendingActivity != null && pendingRechargeInfo != null && pendingPayCallback != null) {
                startRecharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
            }
        } else if (pendingAction == REGISTER_LOGIN) {
            dismissLoadingDialog(pendingActivity);
            if (pendingActivity != null && pendingRegisterAccount != null) {
                registerLogin(pendingActivity, pendingRegisterAccount, pendingRegisterTicket,
                        pendingRegisterMobile, pendingRegisterNick);
            }
        } else if (pendingAction == START_SIGN_PAY) {
            dismissLoadingDialog(pendingActivity);
            if (pendingActivity != null && pendingSignPayInfo != null && pendingSignCallback != null) {
                startSignPay(pendingActivity, pendingSignPayInfo, pendingSignCallback);
                pendingActivity = null;
                pendingSignPayInfo = null;
                pendingSignCallback = null;
            }
        } else if (pendingAction == START_MISS_ORDER_HANDLER) {
            // The miss-order handler starts directly here, using the event handler saved when the
            // registration was deferred.
            startMissOrderHandler();
        }
    }

    public void onSignPayResult(String resultCode, String resultMsg, String agreementNo) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 224) + resultCode
                + StringDecoder.decode(new byte[]{}, 68) + resultMsg
                + StringDecoder2.decode(new byte[]{}, 146) + agreementNo);
        // Without an agreement number no callback can be matched, so the result is dropped.
        if (TextUtils.isEmpty(agreementNo)) {
            return;
        }
        // Parsed the same way as pay result codes: empty or non-numeric gives -100.
        int code = -100;
        try {
            if (!TextUtils.isEmpty(resultCode)) {
                code = Integer.valueOf(resultCode);
            }
        } catch (NumberFormatException e) {
            String msg = e.toString();
            LOG.i(StringDecoder2.decode(new byte[]{}, 194), msg);
        }
        // Removing and then calling means a duplicate result for the same agreement number finds
        // nothing and is ignored.
        SignPayResultCallback signPayCallback = signCallbacks.remove(agreementNo);
        if (signPayCallback != null)
            signPayCallback.onSignPayResult(code, resultMsg);

    }

    public void onVibrateStatus(int status) {
        // Single-shot. queryVibrateStatus stores the callback, and the first status delivered
        // clears it.
        VibrateStatusCallback callback = vibrateStatusCallback;
        if (callback != null) {
            callback.onReceivedVibrateStatus(status);
            vibrateStatusCallback = null;
        }
    }

    public void onMissOrderResult(String order) {
        MissOrderManager manager = missOrderManager;
        // Results that arrive before a manager exists are dropped.
        if (manager != null) {
            manager.handleOrderResults(order);
        }
    }

    public void registerMissOrderEventHandler(Context context, MissOrderEventHandler eventHandler) {
        // Checks run in this order: new-pay support first, which also clears missOrderReady and
        // reports the failure, then a null context and a null handler, both of which throw.
        if (!payLauncher.isSupportNewPay(context)) {
            String[] params = new String[0];
            PayReporter.reportEvent(this.context, StringDecoder.decode(new byte[]{}, 54), params);
            missOrderReady = false;
            LOG.e(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 229));
            return;
        }
        if (this.context == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 193));
        }
        if (eventHandler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 249));
        }
        // When ready, a handler stored earlier is kept and the new one is ignored. When not ready,
        // the new handler replaces the old one and the start is deferred to onInitResult.
        if (checkInitialized()) {
            pendingAction = NONE;
            if (missOrderEventHandler == null) {
                missOrderEventHandler = eventHandler;
            }
            startMissOrderHandler();
        } else {
            pendingAction = START_MISS_ORDER_HANDLER;
            missOrderEventHandler = eventHandler;
            LOG.i(StringDecoder.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 115));
        }
    }

    public void completeMissOrders(final List<String> orders) {
        // A null or empty list is only logged. A manager missing while the ready flag is set
        // throws a RuntimeException.
        if (orders != null && !orders.isEmpty()) {
            if (!missOrderReady) {
                LOG.e(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 95));
                return;
            }
            if (missOrderManager == null) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 94));
            }
            // The completion is sent on the handler, while the joined order list and the cache
            // check run at once on the caller's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    getMissOrderManager(UnionSdkManager.this).sendCompleteOrder(orders);
                }
            });
            StringBuilder builder = new StringBuilder();
            // Joins the orders with a separator between them and none at the end, so ["a","b"]
            // becomes "a", then the separator, then "b".
            for (int i = 0; i < orders.size(); i++) {
                builder.append(orders.get(i));
                if (i < orders.size() - 1) {
                    builder.append(StringDecoder2.decode(new byte[]{}, 184));
                }
            }
            // The reported flag tells whether any of the given orders was already cached by the
            // manager.
            boolean checked = missOrderManager.hasAnyCached(orders);
            if (!TextUtils.isEmpty(builder.toString())) {
                PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 21),
                        checked ? StringDecoder2.decode(new byte[]{}, 180)
                                : StringDecoder.decode(new byte[]{}, 147), builder.toString());
            }
            return;
        }
        LOG.e(StringDecoder2.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 47));
    }

    public void notifyMessageCount(final int count) {
        // registerSecretaryHandler assigns the handler before registerSecretary sets the flag, so
        // the handler is non-null whenever this check passes.
        if (!secretaryRegistered) {
            LOG.e(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 95));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    public void notifySecretaryEnable(final boolean enable, final int code) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enable, code);
        }
    }

    /**
     * A null handler throws. The handler is saved first, then readiness decides the outcome: not
     * ready gives (false, 1) with no deferral, ready without cashier ability gives (false, 2), and
     * otherwise the secretary is registered.
     */
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 230));
        }
        secretaryHandler = handler;
        if (ensureReady(false)) {
            if (!payLauncher.hasCashierAbility()) {
                secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     *
     * 进行震动效果.
     *
     * @param effectId 震动效果的ID，SDK接入方自行定义
     */
    public void vibrateEffect(final int effectId) {
        post(new Runnable() {
            @Override
            public void run() {
                // Sent only when ready and the pay launcher reports pay ability; without that
                // ability a warning is logged and nothing is sent.
                if (isReady(UnionSdkManager.this)) {
                    if (getPayLauncher(UnionSdkManager.this).hasPayAbility()) {
                        GameVibrateCommand command = new GameVibrateCommand();
                        command.setEffectID(effectId);
                        CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkManager.this).getPackageName(),
                                command);
                    } else {
                        LOG.w(StringDecoder.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 200));
                    }
                }
            }
        });
    }

    /**
     *
     * 取消震动.
     */
    public void cancelVibrate() {
        post(new Runnable() {
            @Override
            public void run() {
                // Same gate as vibrateEffect, so cancelling works only when starting would have
                // worked.
                if (isReady(UnionSdkManager.this)) {
                    if (getPayLauncher(UnionSdkManager.this).hasPayAbility()) {
                        CancelVibrateCommand command = new CancelVibrateCommand();
                        CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkManager.this).getPackageName(),
                                command);
                    } else {
                        LOG.w(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 65));
                    }
                }
            }
        });
    }

    /**
     * 查询震动是否可用.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // The callback is stored before the checks so that onVibrateStatus can answer
                // locally: 1 when not ready, 2 without pay ability. Otherwise the answer arrives
                // later in reply to the query command.
                setVibrateStatusCallback(UnionSdkManager.this, callback);
                if (!isReady(UnionSdkManager.this)) {
                    UnionSdkManager.this.onVibrateStatus(1);
                    return;
                }
                if (!getPayLauncher(UnionSdkManager.this).hasPayAbility()) {
                    UnionSdkManager.this.onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkManager.this).getPackageName(),
                        command);
            }
        });
    }

    public void notifyResult(int result) {
        // Forwards to the listener stored by the ResultListener form of dispatchCommand; with no
        // listener the result is dropped.
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * Both lifecycle hooks delegate to the pay launcher, which must exist, so they need init to
     * have run.
     */
    public void handleActivityEvent(int event, boolean state) {
        payLauncher.finishPay(event, state);
    }

    public void handleLifecycle(boolean midState, boolean backState, int type) {
        payLauncher.handleLifecycleEvent(midState, backState, type);
    }

    /**
     * 更新悬浮球的位置
     *
     * @param xp 用户设置的icon 的x坐标
     * @param yp 用户设置的icon 的y坐标
     */
    public void setAssistViewPosition(int xp, int yp) {
        // Updates the cached array that updateAssistView reads and persists the position, so it
        // also survives a restart.
        if (assistViewPosition == null) {
            assistViewPosition = new int[2];
        }

        assistViewPosition[0] = xp;
        assistViewPosition[1] = yp;
        ConfigStore.getInstance(context).saveAssistViewPosition(xp, yp);
    }

    public void clearContext() {
        // Releases the context so that init can run again. Methods that guard on context, such as
        // login and requestLogout, become no-ops, and ensureReady throws.
        context = null;
    }

    public static synchronized UnionSdkManager getInstance() {
        // Lazy creation under the class lock gives one instance even when the first calls race.
        if (instance == null) {
            instance = new UnionSdkManager();
        }
        return instance;
    }

    public static int getAppTypeFor(Context context, String pkgName) {
        // For this app's own package the local app type is returned; any other package is looked
        // up in CommandServer.
        if (isSelfPackage(context)) {
            return getInstance().getAppType();
        } else {
            return CommandServer.getInstance(context).getAppType(pkgName);
        }
    }

    /**
     * 检查是否为自个应用.
     *
     * @param context 上下文
     * @return 该应用是否为自个应用
     */
    private static boolean isSelfPackage(Context context) {

        // Returns false before init, since the stored package name is still empty, which makes
        // ensureReady throw in that case.
        String target = UnionSdkManager.getInstance().getPackageName();
        return !TextUtils.isEmpty(target) && target.equals(context.getPackageName());
    }

    /**
     *
     * 跳转.
     *
     * @param type 跳转的类型
     */
    public void jumpTo(final VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 3));
            return;
        } else if (context == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 194));
            return;
        }
        // Only FORUM and SECRETARY are handled; other jump types are ignored.
        switch (type) {
            case FORUM:
                jumpToForum();
                break;
            case SECRETARY:
                showSecretary();
                break;
            default:
                break;
        }

    }

    private void jumpToForum() {
        int curPluginVersion = Helpers.getAppVersionCode(context,
                StringDecoder2.decode(new byte[]{}, 92));
        PluginDetail detail = PluginRegistry.getInstance().getInfoByPackage(packageName);
        boolean isConnected = detail != null;
        // Three routes. With a registry entry and version 600 or above, version 1540 and above
        // sends an indirect jump, and lower versions jump to a template string with its
        // placeholder replaced by the package name. Without an entry, version 1500 and above uses
        // jump type 2. Everything else, for example an entry with version 500, or no entry with
        // version 800, opens the client activity with value 26.
        if (isConnected && curPluginVersion >= 600) {
            if (curPluginVersion >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 218));
                params.put(StringDecoder2.decode(new byte[]{}, 133),
                        StringDecoder.decode(new byte[]{}, 9));
                String pkgName = packageName;
                String signReplaceString = StringDecoder.decode(new byte[]{}, 10)
                        .replace(StringDecoder2.decode(new byte[]{}, 9), pkgName);
                JumpUtils.jumpTo(getCurrentActivity(), signReplaceString, packageName, params);
            }
        } else if (!isConnected && curPluginVersion >= 1500) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(new byte[]{}, 200), String.valueOf(true));
            JumpUtils.jumpTo(getCurrentActivity(), 2, packageName, params);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder2.decode(new byte[]{}, 87),
                    String.valueOf(26));
            params.put(StringDecoder2.decode(new byte[]{}, 153),
                    String.valueOf(true));
            JumpUtils.jumpToClientActivity(getCurrentActivity(),
                    StringDecoder2.decode(new byte[]{}, 87), context.getPackageName(), params);
        }
    }


    /**
     * 设置灯效的等级
     *
     * @param level 等级
     */
    public void showCoolLight(final int level) {
        post(new Runnable() {
            @Override
            public void run() {
                // Gated on jump ability, unlike the vibrate calls, which need pay ability.
                if (isReady(UnionSdkManager.this)) {
                    if (getPayLauncher(UnionSdkManager.this).hasJumpAbility()) {
                        ShowCoolLightCommand command = new ShowCoolLightCommand();
                        command.setLevel(level);
                        CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkManager.this).getPackageName(),
                                command);
                    } else {
                        LOG.w(StringDecoder2.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 172));
                    }

                }
            }
        });
    }

    /**
     * 获取实名信息
     *
     * @param activity 上下文
     * @param result 回调
     */
    public void requestRealName(final Activity activity, final VivoRealNameInfoCallback result) {
        if (activity == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkManager.this)) {
                    setRealNameInfoCallback(UnionSdkManager.this, result);
                    int curVersionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 238));
                    // Versions from 1 up to 639 fail at once. A version code of 0 or below, or of
                    // 640 and above, sends the command.
                    if (curVersionCode > 0 && curVersionCode < 640) {
                        if (getRealNameInfoCallback(UnionSdkManager.this) != null) {
                            getRealNameInfoCallback(UnionSdkManager.this).onGetRealNameInfoFailed();
                            setRealNameInfoCallback(UnionSdkManager.this, null);
                        }
                    } else {
                        GetRealNameInfoCommand command = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                                command);
                    }
                }

            }
        });
    }

    public void onRealNameStatus(boolean isNeed, int age) {
        if (realNameInfoCallback != null) {
            // An age of -1 means failure; any other value is passed on with the isNeed flag. The
            // callback is cleared after one delivery.
            if (age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(isNeed, age);
            }
            realNameInfoCallback = null;
        }
    }

    public void requestCallback(final Context context, final String apiType, final String data, final VivoCallback callback) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 232) + apiType);
        if (context == null) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkManager.this)) {
                    int curPluginVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 185));
                    // Versions up to and including 640 answer at once with a constant result and
                    // empty data, so 640 is rejected here although requestRealName accepts it.
                    // Otherwise the callback is stored under the API type until onCallbackResult.
                    if (curPluginVersion <= 640) {
                        callback.onCallbackResult(apiType, StringDecoder2.decode(new byte[]{}, 247), "");
                        return;
                    }
                    getVivoCallbacks(UnionSdkManager.this).put(apiType, callback);
                    VivoUnionCommand command = new VivoUnionCommand();
                    command.setCommandParams(apiType, data);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    public void onCallbackResult(String apiType, String result, String data) {
        // The entry is removed even when no callback is stored, so a late duplicate reply finds
        // nothing.
        VivoCallback callback = (VivoCallback) getVivoCallbacks(UnionSdkManager.this).get(apiType);
        if (callback != null) {
            callback.onCallbackResult(apiType, result, data);
        }
        getVivoCallbacks(UnionSdkManager.this).remove(apiType);
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 110) + payInfo);
    }

    /**
     * Fills identity fields according to the app type. Type 1 copies uid, external uid and token
     * from the registry entry and uses its open id. Type 2 copies the external uid into the uid.
     * Other types log and add nothing. The open id is put into the map even when it is null.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String openId;
        if (appType == 1) {
            PluginDetail detail = PluginRegistry.getInstance().getInfoByPackage(packageName);
            if (detail != null) {
                openId = detail.getOpenId();
                payInfo.setUid(detail.getIdentifier());
                payInfo.setExtUid(detail.getOpenId());
                payInfo.setToken(detail.getToken());
            } else {
                openId = null;
            }
        } else {
            if (appType == 2) {
                payInfo.setUid(payInfo.getExtUid());
            } else {
                LOG.e(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 227));
            }
            openId = null;
        }
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decode(new byte[]{}, 151), openId);
        return params;
    }

    private void showLoadingDialog(final Activity activity) {
        // Nothing is shown for a null or finishing activity. Each call schedules its own 3000 ms
        // dismissal, which shows a toast if the plugin is still not in state 0 by then.
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new ProgressDialog(activity);
            }
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(ResourceHelper.getString(StringDecoder2.decode(new byte[]{}, 196)));
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog(UnionSdkManager.this, activity);
                    if (getPluginLauncher(UnionSdkManager.this) != null
                            && getPluginLauncher(UnionSdkManager.this).getState() != 0) {
                        Toast.makeText(getContext(UnionSdkManager.this),
                                ResourceHelper.getString(StringDecoder.decode(new byte[]{}, 120)),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }, 3000L);
        }
    }

    private void dismissLoadingDialog(Activity activity) {
        // Skipped for a null or finishing activity, so a deferred request whose activity has
        // finished leaves the dialog to the timed dismissal.
        if (activity != null && !activity.isFinishing()) {
            ProgressDialog dialog = loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void registerLogin(Activity activity, final String account, final String ticket,
                              final String mobile, final String nick) {
        if (this.context == null) {
            return;
        }
        // Readiness is checked synchronously here rather than in a posted task. When ready, the
        // detail is registered in the registry before the login command is sent, both on the
        // handler thread. When not ready, the request is deferred as REGISTER_LOGIN, and
        // onInitResult replays it only if the account is non-null.
        if (checkInitialized()) {
            pendingAction = NONE;
            final PluginDetail detail = new PluginDetail();
            detail.setAccount(account);
            detail.setTicket(ticket);
            detail.setMobile(mobile);
            detail.setNickName(nick);
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().register(getContext(UnionSdkManager.this).getPackageName(), detail, null);
                    RegisterLoginCommand command = new RegisterLoginCommand();
                    command.setCommandParams(account, ticket, mobile, nick);
                    CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkManager.this).getPackageName(),
                            command);
                }
            });
        } else {
            pendingAction = REGISTER_LOGIN;
            showLoadingDialog(activity);
            pendingRegisterAccount = account;
            pendingActivity = activity;
            pendingRegisterTicket = ticket;
            pendingRegisterMobile = mobile;
            pendingRegisterNick = nick;
        }
    }

    /**
     * The listener is stored before the command goes out through AuthVerifier, and notifyResult
     * delivers to it later; the PayInfoCallback overload works the same way with notifyPayInfo. A
     * second dispatch replaces the stored listener.
     */
    public void dispatchCommand(BaseCommand command, ResultListener listener, String pkgName) {
        resultListener = listener;
        AuthVerifier.getInstance().sendCommand(pkgName, command);
    }

    public void dispatchCommand(BaseCommand command, PayInfoCallback callback, String pkgName) {
        payInfoCallback = callback;
        AuthVerifier.getInstance().sendCommand(pkgName, command);
    }

    public void notifyPayInfo(VivoPayInfo payInfo) {
        PayInfoCallback callback = payInfoCallback;
        if (callback != null) {
            callback.onPayInfo(payInfo);
        }
    }

    public void handleMessage(String message) {
    }

}
