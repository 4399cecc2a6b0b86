/*
 * Completes the SDK client by forwarding almost every public call to the UnionSdkManager
 * singleton, mostly with the arguments unchanged. initSdk runs the base initialisation first. Only
 * if BaseSdkClient's process check found this to be the configured process does it then initialise
 * the manager with the app id and the filled configInfo. Order-event handler registration also
 * checks notMainProcess, while the remaining forwarding methods do not check it.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;

/**
 * Concrete client that replaces BaseSdkClient's empty stubs for vibration, payment, role
 * reporting, reset, commands and cool light with manager calls.
 */
public class SdkClientImpl extends BaseSdkClient {
    @Override
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override
    public void exit(Activity activity, VivoExitCallback vivoExitCallback) {
        UnionSdkManager.getInstance().exit(activity, vivoExitCallback);
    }

    @Override
    public void gameVibrate(int i) {
        UnionSdkManager.getInstance().vibrateEffect(i);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        UnionSdkManager.getInstance().requestRealName(activity, vivoRealNameInfoCallback);
    }


    @Override
    public PluginDetail getUserInfo(String str) {
        // Looks up plugin details by package name in the plugin registry rather than through the
        // manager, and returns whatever the registry holds for that package.
        return PluginRegistry.getInstance().getInfoByPackage(str);
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // Must come first, because the base call fills configInfo and sets notMainProcess, both
        // read just below. If it throws (off the main thread or with an empty app id), this method
        // stops there.
        super.initSdk(context, appId, config, sdkInitCallback, initCallback);
        if (this.notMainProcess) {
            LOG.d(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 129));
        } else {
            // The false argument is passed as-is; configInfo already holds the config map values
            // and the init callback at this point.
            UnionSdkManager.getInstance().init(context, appId, false, this.configInfo);
        }
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkManager.getInstance().jumpTo(jumpType);
    }

    @Override
    public void login(Activity activity) {
        // Login opens the account center on the given activity.
        UnionSdkManager.getInstance().openAccountCenter(activity);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().payWithCpOrder(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i) {
        // The int is forwarded as the pay type to payWithType, unlike payV2 and payForGame, which
        // use other manager entry points.
        UnionSdkManager.getInstance().payWithType(activity, vivoPayInfo, vivoPayCallback, i);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {
        UnionSdkManager.getInstance().startSignPay(activity, signPayInfo, signPayResultCallback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().pay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().startWithHoldPay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void queryOrderResult(String str) {
        // A query for an order result is forwarded to onPluginStarted with the given string.
        UnionSdkManager.getInstance().onPluginStarted(str);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        UnionSdkManager.getInstance().queryVibrateStatus(vibrateStatusCallback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().startRecharge(activity, vivoRechargeInfo, vivoPayCallback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        UnionSdkManager.getInstance().addAccountCallback(activity, vivoAccountCallback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String str, String str2, String str3, String str4) {
        // Overrides the base version entirely, so the ActivityStateManager moves to states 3 and 4
        // in BaseSdkClient do not happen for this class.
        UnionSdkManager.getInstance().registerLogin(activity, str, str2, str3, str4);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // Secondary processes skip registration, so a handler registered there is dropped without
        // notice.
        if (this.notMainProcess) {
            return;
        }
        UnionSdkManager.getInstance().registerMissOrderEventHandler(context, missOrderEventHandler);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        UnionSdkManager.getInstance().registerSecretaryHandler(context, secretaryHandler);
    }

    @Override
    public void reportOrderComplete(List<String> list, boolean z) {
        // Only the list is forwarded; the boolean argument is not used.
        UnionSdkManager.getInstance().completeMissOrders(list);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        UnionSdkManager.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        UnionSdkManager.getInstance().requestCommunity(vivoCommunityCallback);
    }

    @Override
    public void reset() {
        // Reset restarts the plugin through the manager.
        UnionSdkManager.getInstance().restartPlugin();
    }

    @Override
    public void sendCommand(Context context, String str, String str2, VivoCallback vivoCallback) {
        UnionSdkManager.getInstance().requestCallback(context, str, str2, vivoCallback);
    }

    @Override
    public void showCoolLight(int i) {
        UnionSdkManager.getInstance().showCoolLight(i);
    }

    /**
     * Deprecated and kept as a no-op; the callback is never invoked.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
    }
}
