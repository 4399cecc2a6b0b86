/*
 * Lists every operation the public interface can hand on: init and privacy consent, login and
 * account callbacks, the pay, withhold, sign and recharge paths, exit, real-name checks, order
 * result reporting, jumps, raw commands and vibration. VivoUnionSDK and SdkCall reach it through
 * SdkClientManager's proxy client, and IClientPolicy builds the full and degraded implementations.
 * Most methods return nothing and report back through the callback they receive; getVersion and
 * getUserInfo return a value directly.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** The SDK's client: everything the public interface hands on. Its name is checked at the start. */
public interface ISdkClient {

    /**
     * Receives the config already as a string map, together with two distinct init callbacks.
     */
    void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    String getVersion();

    void onPrivacyAgreed(Context context);

    void onCrash(Throwable th);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String account, String ticket, String mobile, String nick);

    PluginDetail getUserInfo(String pkg);

    /**
     * payV2, payNowV2, payForGame and payWithhold all take a VivoPayInfo and a VivoPayCallback;
     * only payNowV2 also takes a pay type.
     */
    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * Sign pays use their own info and callback types rather than VivoPayInfo and VivoPayCallback.
     */
    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    /**
     * A recharge reports through the same VivoPayCallback as a pay.
     */
    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void exit(Activity activity, VivoExitCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void doAuthentication(AuthenticCallback callback, Activity activity, String appKey);

    /**
     * Receives an SdkCall from SdkCall.call, carrying the call's name, context and callback.
     */
    void doCall(SdkCall call);

    void getChannelInfo(ChannelInfoCallback callback);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * VivoUnionSDK.reportOrderComplete passes its list and flag here unchanged.
     */
    void reportOrderComplete(List<String> transNos, boolean completed);

    void queryOrderResult(String transNo);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void jumpTo(VivoConstants.JumpType type);

    void jumpGameCenter(Activity activity);

    void sendCommand(Context context, String apiType, String data, VivoCallback callback);

    /**
     * Vibration control: start an effect by id, cancel it, or query the status through a callback.
     */
    void gameVibrate(int effectId);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback callback);

    void showCoolLight(int level);

    void reset();
}
