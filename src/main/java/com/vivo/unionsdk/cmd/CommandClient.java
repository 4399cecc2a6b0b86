/*
 * A singleton that maps command codes from the service to Callback classes and routes outgoing
 * commands through the current AccountState. init must run first so that received commands get a
 * context and checkApkAbility can answer. An outgoing command goes over the bound AIDL service
 * when there is one. If the current connector has no service yet it goes through that
 * PluginConnector's sendCommand. With any other invoker it waits, in insertion order, until
 * onInvokerChanged flushes the queue. Each incoming command gets a new Callback instance, built by
 * reflection.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.pay.PayOrderCallback;
import com.vivo.sdkplugin.pay.PayStatusCallback;
import com.vivo.unionsdk.account.AccountState;
import com.vivo.unionsdk.account.PluginConnector;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The game's end of the command bus to the service app: sends commands, runs the ones that come back. */
public final class CommandClient {

    private static final String TAG = "CommandClient";
    private static final int SDK_VERSION = 4771;
    private static final CommandClient INSTANCE = new CommandClient();

    /**
     * One class per code; registering a code again replaces the earlier class.
     */
    private final Map<Integer, Class<? extends Callback>> callbacks = new HashMap<>();
    /** Commands sent before the service app was connected, each with its package: sent once it is. */
    private final Map<BaseCommand, String> waiting = new LinkedHashMap<>();
    private Context context;
    private AccountState invoker;

    private CommandClient() {
        // Only these two codes are registered here; ServiceCallbacks.registerAll adds the others.
        register(50202, PayStatusCallback.class);
        register(50203, PayOrderCallback.class);
        ServiceCallbacks.registerAll(this);
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    void register(int code, Class<? extends Callback> type) {
        callbacks.put(code, type);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The connection that commands go through from now on. */
    public void onInvokerChanged(AccountState invoker) {
        this.invoker = invoker;
        // Copies and clears first because sendCommandToServer may put a command back into waiting
        // when the new invoker still has no service; looping over the live map would then throw
        // ConcurrentModificationException.
        Map<BaseCommand, String> sent = new LinkedHashMap<>(waiting);
        waiting.clear();
        for (Map.Entry<BaseCommand, String> command : sent.entrySet()) {
            sendCommandToServer(command.getValue(), command.getKey());
        }
    }

    private ExecuteServiceAIDL service() {
        return invoker instanceof PluginConnector ? ((PluginConnector) invoker).getExecuteService() : null;
    }

    public void sendCommandToServer(String pkg, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        // Example: with a FallbackPluginLauncher as invoker, service() returns null and the
        // command is queued until another invoker arrives.
        if (service == null) {
            if (invoker instanceof PluginConnector) {
                ((PluginConnector) invoker).sendCommand(command);
            } else {
                LOG.w(TAG, "no service connection yet for " + command);
                // Keyed by the command object, so sending the same instance again while it waits
                // keeps one entry and updates its package.
                waiting.put(command, pkg);
            }
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), pkg, SDK_VERSION);
        } catch (RemoteException e) {
            // A failed remote call is only logged; the command is not queued again.
            LOG.e(TAG, "command failed: " + command, e);
        }
    }

    /** Whether the service app has an ability (a feature it names). */
    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        // Gives false when no service is bound or init has not run yet.
        if (service == null || context == null) {
            return false;
        }
        try {
            return service.checkApkAbility(context.getPackageName(), ability, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Runs a command that the service app sent. */
    public void onReceiveServerCommand(int code, String json, boolean isGameContext) {
        // Unknown codes are logged and dropped.
        Class<? extends Callback> type = callbacks.get(code);
        if (type == null) {
            LOG.w(TAG, "no callback for command " + code);
            return;
        }
        try {
            // A Callback class without an accessible no-argument constructor fails here and is
            // logged by the catch below.
            Callback callback = type.getDeclaredConstructor().newInstance();
            // Null or empty JSON gives the callback empty params; malformed JSON throws
            // JSONException, which the same catch logs.
            callback.setParams(json == null || json.isEmpty() ? null : new JSONObject(json));
            callback.doExec(context, isGameContext);
        } catch (Exception e) {
            LOG.e(TAG, "command " + code + " failed", e);
        }
    }
}
