/*
 * Static entry points for the game: initSdk sets the debug flag and initialises SdkClientManager,
 * and every other method passes its arguments unchanged to the proxy client that SdkClientManager
 * returns. The methods keep no state of their own; the only shared value set here is LOG.DEBUG.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

/** The SDK's public interface for the game: each call goes to the SDK's client through its proxy. */
public final class VivoUnionSDK {

    private VivoUnionSDK() {
    }

    /**
     * Fetched on each call rather than kept, so every call reaches whatever proxy the manager
     * holds at that moment.
     */
    private static ISdkClient client() {
        return SdkClientManager.getInstance().getProxyClient();
    }

    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
        // Set before the manager's init so that init already runs under the chosen debug flag.
        LOG.DEBUG = debug;
        SdkClientManager.getInstance().init(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // The public name differs from the client's: a miss-order handler is registered as the
        // order-result event handler.
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String transNo) {
        // Forwarded as queryOrderResult with the trans number unchanged.
        client().queryOrderResult(transNo);
    }

    public static void reportOrderComplete(List<String> transNos, boolean completed) {
        client().reportOrderComplete(transNos, completed);
    }
}
