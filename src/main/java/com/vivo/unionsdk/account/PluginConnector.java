/*
 * Connects the host app to a separately installed plugin service over AIDL and relays the plugin's
 * login, pay and command results into UnionSdkManager. startPlugin binds the service after a short
 * delay, and bindWithRetry makes up to three attempts before reporting failure code 3 to the
 * session listener. When the connection arrives, the plugin version picks the registration API:
 * below 600 the separate account and pay callback stubs are registered, otherwise the
 * command-based client stub is. Each callback posts onto the main looper through the shared
 * handler before calling the manager. A disconnect sets the reconnecting flag, so the next
 * connection resends a reconnect command, restores stored login state and flushes any pending
 * command.
 */
package com.vivo.unionsdk.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PluginConnector extends AccountState {
    /**
     * Remote plugin interface; null until onServiceConnected runs and again after
     * onServiceDisconnected, so callers of getExecuteService must expect null.
     */
    private ExecuteServiceAIDL executeService;
    /**
     * Plugin version that selects the registration API (below 600) and backs the
     * isOlderThan600/620 checks.
     */
    private int pluginVersion = 0;
    /**
     * Attempts made in the current bind cycle; bindWithRetry resets it to 0 on success or once it
     * reaches 3.
     */
    private int retryCount;
    /**
     * Set on disconnect and cleared at the end of each successful connection; decides whether
     * onServiceConnected restores state or reports code 0.
     */
    private boolean reconnecting = false;
    /**
     * Single command slot: a later sendCommand overwrites an unsent one, and it is sent only on
     * the reconnect path of onServiceConnected.
     */
    private BaseCommand pendingCommand = null;
    /**
     * Bound to the main looper so binder-thread callbacks and the delayed bind in startPlugin run
     * on the UI thread.
     */
    private Handler handler;
    /**
     * Stops bindWithRetry from launching the plugin activity again on every recursive attempt in
     * one cycle.
     */
    private boolean activityLaunched = false;

    public PluginConnector(Context context, String packageName, int appId, int pluginVersion, SessionListener sessionListener) {
        super(context, packageName, appId, sessionListener);
        this.pluginVersion = pluginVersion;
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Legacy account callbacks, registered only when pluginVersion is below 600.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {

        @Override
        public void loginCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 8));
            // Binder callbacks arrive on a binder thread, so the manager call is posted to the
            // main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLoginCancelled(StringDecoder2.decode(new byte[]{}, 246));
                }
            });
        }

        @Override
        public void loginResult(final String openID, final String authToken, final String nickName) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 246));
            // The detail is built on the binder thread and captured as final so the posted
            // runnable can use it.
            final PluginDetail pluginDetail = new PluginDetail();
            pluginDetail.setOpenId(openID);
            pluginDetail.setToken(authToken);
            pluginDetail.setNick(nickName);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Registering under the host package lets onServiceConnected find this login
                    // again with getInfoByPackage after a reconnect.
                    PluginRegistry.getInstance().register(context.getPackageName(), pluginDetail, null);
                    UnionSdkManager.getInstance().login(pluginDetail);
                }
            });
        }

        @Override
        public void updateCancel() {
            // An update cancel is reported through the same onLoginCancelled path as a login
            // cancel.
            LOG.i(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 100));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLoginCancelled(StringDecoder.decode(new byte[]{}, 199));
                }
            });
        }
    };

    /**
     * Legacy pay and recharge callbacks, also registered only below version 600.
     */
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void payResult(String transNo, final boolean success, final String failReason, String extendInfo, String payExtraInfo) {

            String sbValue = StringDecoder.decode(new byte[]{}, 213) + transNo + StringDecoder.decode(new byte[]{}, 79) + failReason;
            LOG.i(StringDecoder2.decode(new byte[]{}, 71), sbValue);
            final String finalTransNo = transNo;
            handler.post(new Runnable() {

                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(finalTransNo).build();
                    // Three outcomes: success goes to onPayResult; a failure whose reason equals
                    // one fixed constant goes to onPayFailed; any other reason, including null, is
                    // passed on as a code to onPayResultWithCode.
                    if (success)
                        UnionSdkManager.getInstance().onPayResult(orderResultInfo, false);
                    else {
                        // The constant is the receiver of equals, so a null failReason is handled
                        // without an exception and takes the else branch.
                        if (StringDecoder.decode(new byte[]{}, 151).equals(failReason))
                            UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                        else
                            UnionSdkManager.getInstance().onPayResultWithCode(orderResultInfo, failReason, false);
                    }
                }
            });
        }

        @Override
        public void rechargeResult(String transNo, final boolean success, final String failReason, String extendInfo, String payExtraInfo) {

            LOG.i(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 189) + failReason);
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Same three-way split as payResult, but recharge results carry no order info,
                    // so null is passed as the OrderResultInfo.
                    if (success)
                        UnionSdkManager.getInstance().onPayResult((OrderResultInfo) null, false);
                    else {
                        if (StringDecoder.decode(new byte[]{}, 142).equals(failReason))
                            UnionSdkManager.getInstance().onPayFailed((OrderResultInfo) null, false, false);
                        else
                            UnionSdkManager.getInstance().onPayResultWithCode((OrderResultInfo) null, failReason, false);
                    }
                }
            });
        }
    };

    /**
     * Single-pay callback, registered alongside the others; its result handling mirrors
     * payCallBack.payResult.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {

        @Override
        public void payResult(String transNo, boolean success, String failReason, String extendInfo, String payExtraInfo) {

            String sbValue = StringDecoder2.decode(new byte[]{}, 94) + transNo + StringDecoder.decode(new byte[]{}, 69) + failReason;
            LOG.i(StringDecoder2.decode(new byte[]{}, 134), sbValue);
            final String finalTransNo = transNo;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(finalTransNo).build();
                    if (success)
                        UnionSdkManager.getInstance().onPayResult(orderResultInfo, false);
                    else {
                        if (StringDecoder.decode(new byte[]{}, 237).equals(failReason))
                            UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                        else
                            UnionSdkManager.getInstance().onPayResultWithCode(orderResultInfo, failReason, false);
                    }
                }
            });
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The proxy is stored before registration so getExecuteService works as soon as the
            // binder is live.
            executeService = ExecuteServiceAIDL.Stub.asInterface(binder);
            try {
                // Plugins below 600 get the separate callback stubs plus the current screen
                // orientation; newer plugins get the command client and a fresh Binder as a death
                // token for this process.
                if (pluginVersion < 600) {
                    executeService.registerCallBack(context.getPackageName(), accountCallBack, payCallBack, context.getResources().getConfiguration().orientation, singlePayCallBack);
                } else {
                    executeService.registerClient(clientStub, context.getPackageName(), packageName, appId, 4771);
                    executeService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                // On a failed registration the method returns early, so reconnecting stays set and
                // a later successful bind still takes the restore path.
                String sbValue = StringDecoder.decode(new byte[]{}, 114) + activityLaunched + StringDecoder.decode(new byte[]{}, 178) + retryCount;
                LOG.e(StringDecoder2.decode(new byte[]{}, 102), sbValue);
                bindWithRetry();
                e.printStackTrace();
                return;
            }
            String sbSessionListener = StringDecoder.decode(new byte[]{}, 95) + reconnecting;
            LOG.i(StringDecoder.decode(new byte[]{}, 174), sbSessionListener);
            // First connection: nothing to restore, so the listener only receives code 0.
            if (!reconnecting) {
                sessionListener.onFailure(0);
            } else {
                // The server is told about the reconnect before any login state or pending command
                // is replayed.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                PluginDetail detail = PluginRegistry.getInstance().getInfoByPackage(context.getPackageName());
                if (detail != null) {
                    String sb = StringDecoder.decode(new byte[]{}, 110) + detail.getPackageName();
                    LOG.d(StringDecoder.decode(new byte[]{}, 53), sb);
                    RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                    command.setCommandPrams(detail);
                    //插件在AP里还有插件的情况
                    if (detail.hasPackage()) {
                        //检查父级插件状态
                        PluginDetail parentDetail = PluginRegistry.getInstance().getInfoByAppId(detail.getParentAppId());
                        if (parentDetail != null) {
                            sb = StringDecoder.decode(new byte[]{}, 35) + parentDetail.getPackageName();
                            LOG.d(StringDecoder.decode(new byte[]{}, 16), sb);
                            //恢复父插件登录状态
                            command.addParentParam(parentDetail);
                        }
                    }
                    //恢复登录状态
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
                // The pending command is sent once and cleared so a later reconnect does not
                // repeat it.
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }
            // Cleared on every path that reaches here, so only the connection after a disconnect
            // replays state.
            reconnecting = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            String sb = StringDecoder2.decode(new byte[]{}, 85) + name;
            LOG.i(StringDecoder2.decode(new byte[]{}, 147), sb);
            // Nulled so no caller uses a dead proxy; reconnecting makes the next
            // onServiceConnected restore state.
            executeService = null;
            reconnecting = true;
            UnionSdkManager.getInstance().onServerDisconnected();
        }
    };

    /**
     * Command channel for plugins at version 600 and above; server commands are handed to
     * CommandClient with the flag set to true.
     */
    private IClient clientStub = new IClient.Stub() {

        @Override
        public void doCommandCallback(final int commandCode, final String serCommandJSON) {
            CommandClient.getInstance().onReceiveServerCommand(commandCode, serCommandJSON, true);
        }
    };

    /**
     * Starts the plugin's activity; NEW_TASK is needed because the context may not be an activity.
     * activityLaunched is set only when startActivity does not throw, and exceptions are logged
     * and swallowed.
     */
    private void launchPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 26)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityLaunched = true;
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 113));
        }

    }

    /**
     * Explicit intent with action, package and component; BIND_AUTO_CREATE starts the service if
     * needed. The result only says whether the bind request was accepted; the connection itself
     * arrives later in serviceConnection.
     */
    private boolean bindService() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 12));
        intent.setPackage(StringDecoder2.decode(new byte[]{}, 211));
        intent.setComponent(new ComponentName(StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 178)));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Retries run immediately and recursively with no delay. Starting from retryCount 0, three
     * failed binds count 1, 2, 3; at 3 the counters reset and the listener receives code 3. A
     * success at any point also resets both counters.
     */
    private void bindWithRetry() {
        if (!activityLaunched) {
            launchPluginActivity();
        }
        ++retryCount;
        boolean result = bindService();
        if (result) {
            activityLaunched = false;
            retryCount = 0;
        }else {
            if (retryCount < 3) {
                bindWithRetry();
            }else {
                activityLaunched = false;
                retryCount = 0;
                if (sessionListener != null) {
                    sessionListener.onFailure(3);
                }
            }
        }
    };

    /**
     * True for plugin versions below 620.
     */
    public boolean isOlderThan620() {
        return pluginVersion < 620;
    }

    @Override
    public void startPlugin() {
        // Logging is initialised first so later logs use the SDK-to-APK prefix.
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        if (!Helpers.isVivoMobile()) { //非vivo手机单独处理
            launchPluginActivity();
        }
        // The 100 ms delay gives the activity launched above time to start. This first bind does
        // not touch retryCount, so after a failure bindWithRetry can still make up to three more
        // attempts.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean ret = bindService();
                LOG.i(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 191) + pluginVersion + StringDecoder.decode(new byte[]{}, 177) + ret);
                if (!ret && retryCount < 3) {
                    bindWithRetry();
                }
            }
        }, 100);

    };

    public int getPluginVersion() {
        return pluginVersion;
    }

    /**
     * Null before the first connection and after a disconnect.
     */
    public ExecuteServiceAIDL getExecuteService() {
        return executeService;
    }

    public boolean isOlderThan600() {
        return pluginVersion < 600;
    }

    /**
     * The parameter shadows the field. The command is stored and a rebind is started; it is sent
     * later only if the next connection runs with reconnecting set.
     */
    public void sendCommand(BaseCommand pendingCommand) {
        String sb = StringDecoder2.decode(new byte[]{}, 167) + pendingCommand;
        LOG.i(StringDecoder2.decode(new byte[]{}, 208), sb);
        this.pendingCommand = pendingCommand;
        bindWithRetry();
    }

    /**
     * appId is updated before the call so the stored value matches what was registered. If no
     * service is bound, the call fails on the null proxy, and that and any remote error are logged
     * and swallowed.
     */
    public void registerClient(int appId) {
        try {
            this.appId = appId;
            executeService.registerClient(clientStub, context.getPackageName(), packageName, this.appId, 4771);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 238) + e);
        }
    }
}
