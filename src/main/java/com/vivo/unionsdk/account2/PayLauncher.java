/*
 * Runs the pay and account hand-off to an external client app: it checks installed version codes
 * and remote config, then either sends a jump command, opens a client activity through a URI, or
 * reports failure. Each entry method (launchPay, startPayWithInfo, startPayWithFallback) first
 * calls resetState, then records payType, the activity, the order and the callback in fields.
 * Later calls (finishPay, handleLifecycleEvent, onResume) read those fields to pick the result to
 * deliver. notifyCallbackResult and reportPayFailure both end by calling resetState, so every
 * stored value belongs to one flow at a time.
 */
package com.vivo.unionsdk.account2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.account.PluginConnector;
import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 支付唤起处理器。
 * <p>
 * 统一处理支付流程中对外部应用的唤起、版本校验、降级处理以及跳转结果的回传。
 * </p>
 */
public class PayLauncher {

    /**
     * 应用上下文。
     */
    private final Context appContext;
    /**
     * 当前支付回调。
     */
    private VivoPayCallback payCallback;
    /**
     * 当前订单信息。
     */
    private VivoPayInfo payInfo;
    /**
     * 当前流程类型（0、1、2），-1 表示无。
     */
    private int payType = -1;
    /**
     * 类型 0 流程是否进行中。
     */
    private boolean jumpPending;
    /**
     * 类型 1 流程是否进行中。
     */
    private boolean payInProgress = false;
    /**
     * 类型 2 流程回调时传回的参数。
     */
    private int pendingCode = -1;
    /**
     * onResume 时是否需要回调结果。
     */
    private boolean resumeJumpPending = false;
    /**
     * 当前业务 Activity。
     */
    private Activity currentActivity;

    public PayLauncher(Context context) {
        // Keeps the application context, so the stored context does not tie up the calling
        // Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Clears everything tied to the current flow. The in-progress flags are kept unless the
     * reported version code is zero or below; in that case resetFlags also runs.
     */
    private void resetState() {
        payType = -1;
        payInfo = null;
        payCallback = null;
        pendingCode = -1;
        currentActivity = null;
        if (Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{},99)) <= 0) {
            resetFlags();
        }
    }

    /**
     * A negative version code returns false. Otherwise it is true only below 600 on a device that
     * passes the Helpers device check; for example, 500 on such a device gives true.
     */
    private boolean isOldVivoApp() {
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder2.decode(new byte[]{},109));
        if (versionCode < 0) {
            return false;
        }
        return versionCode < 600 && Helpers.isVivoMobile();
    }

    public void resetFlags() {
        jumpPending = false;
        payInProgress = false;
    }

    /**
     * Returns true when a type 0 flow is already pending, when isOldVivoApp holds, or when the
     * version checks pass with a code below 600. Returns false after a failed check (finishPay is
     * called) or after the jump command is sent.
     */
    public boolean launchPay(Activity activity, int type) {
        LOG.i(StringDecoder2.decode(new byte[]{},189), StringDecoder2.decode(new byte[]{}, 65) + type + StringDecoder.decode(new byte[]{}, 218) + activity);
        // resumeJumpPending is cleared here as well as in resetState, because resetState does not
        // touch it.
        resetState();
        resumeJumpPending = false;
        if (jumpPending || isOldVivoApp()) {
            return true;
        }
        jumpPending = true;
        payType = 0;
        // Set before any finishPay call below, because finishPay returns early when
        // currentActivity is null.
        currentActivity = activity;

        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder2.decode(new byte[]{},177));
        String remoteMin = RemoteConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{},73), "");
        boolean remotePreinstall = Boolean.parseBoolean(RemoteConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{},163), ""));
        // A missing or unparsable remote minimum leaves -1, so any non-negative version passes the
        // minimum clause.
        int min = -1;

        if (!TextUtils.isEmpty(remoteMin)) {
            try {
                min = Integer.parseInt(remoteMin);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{},118), StringDecoder.decode(new byte[]{},128), e);
            }
        }

        boolean versionOk = false;
        if (versionCode >= 0) {
            // Each clause must hold: type 0 needs at least 9, type 2 needs at least 600, and off
            // the checked device the code needs at least 600 and, when remote preinstall is true,
            // at least min. Example: off the device, code 700, min 800 with preinstall true fails
            // the last clause.
            versionOk = (type != 0 || versionCode >= 9) && (type != 2 || versionCode >= 600)
                    && (Helpers.isVivoMobile() || versionCode >= 600)
                    && (Helpers.isVivoMobile() || versionCode >= min || !remotePreinstall);
        }

        // A negative version code never reaches the checks, so versionOk stays false and the flow
        // fails here.
        if (!versionOk) {
            finishPay(0, true);
            LOG.i(StringDecoder.decode(new byte[]{},28), StringDecoder.decode(new byte[]{},141));
            return false;
        }

        if (versionCode < 600) {
            LOG.i(StringDecoder.decode(new byte[]{},172), StringDecoder2.decode(new byte[]{},209));
            return true;
        }

        if (versionCode >= 600) {
            LOG.i(StringDecoder.decode(new byte[]{},179), StringDecoder.decode(new byte[]{},144));
            sendJumpCommand(activity);
        }
        return false;
    }

    /**
     * Reads the version through the given activity, not appContext; below 3370 it fails the flow
     * through finishPay(0, true) and returns false.
     */
    public boolean checkCashierVersion(Activity activity) {
        currentActivity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder2.decode(new byte[]{},207)) < 3370) {
            finishPay(0, true);
            return false;
        }
        return true;
    }

    public boolean hasJumpAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{},61));
    }

    public boolean hasPayAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{},126));
    }

    public boolean hasCashierAbility() {
        // Queries the same ability key that hasPayAbility uses.
        return CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{},126));
    }

    public void onResume() {
        LOG.i(StringDecoder2.decode(new byte[]{},20), StringDecoder.decode(new byte[]{},205) + payType + StringDecoder2.decode(new byte[]{},33) + resumeJumpPending);
        if (resumeJumpPending) {
            notifyCallbackResult();
        }
        resumeJumpPending = false;
    }

    /**
     * Builds a JumpCommand with code 25 and no extra data, then sends it under the calling
     * activity's package name.
     */
    private void sendJumpCommand(Activity activity) {
        JumpCommand command = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }

    /**
     * Returns without resetting when no activity is stored. Otherwise it replays the stored flow
     * through UnionSdkManager and then clears the state; payType -1 only resets.
     */
    private void notifyCallbackResult() {
        LOG.i(StringDecoder.decode(new byte[]{},94), StringDecoder.decode(new byte[]{},22) + payType);
        if (currentActivity == null) {
            LOG.e(StringDecoder.decode(new byte[]{},152), StringDecoder.decode(new byte[]{},190));
            return;
        }
        switch (payType) {
            case 0:
                UnionSdkManager.getInstance().openAccountCenter(currentActivity);
                break;
            case 1:
                UnionSdkManager.getInstance().startPay(currentActivity, payInfo, payCallback);
                break;
            case 2:
                UnionSdkManager.getInstance().startPayWithType(currentActivity, payInfo, payCallback, pendingCode);
                break;
        }
        resetState();
    }

    /**
     * Follows the same outline as launchPay, but guards on payInProgress and isLegacyMobilePay and
     * stores the order and callback for later replay.
     */
    public boolean startPayWithInfo(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int envIndex) {
        resetState();
        resumeJumpPending = false;
        if (payInProgress || isLegacyMobilePay(envIndex)) {
            return true;
        }
        payInProgress = true;
        payType = 1;
        currentActivity = activity;
        this.payInfo = payInfo;
        payCallback = callback;

        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{},124));
        String remoteMin = RemoteConfigManager.getInstance().getString(StringDecoder2.decode(new byte[]{},12), "");
        boolean remotePreinstall = Boolean.parseBoolean(RemoteConfigManager.getInstance().getString(StringDecoder2.decode(new byte[]{},117), ""));
        int min = -1;
        if (!TextUtils.isEmpty(remoteMin)) {
            try {
                min = Integer.parseInt(remoteMin);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{},203), StringDecoder.decode(new byte[]{},170), e);
            }
        }

        boolean versionOk = false;
        // Checks that depend on the order run before the general checks. An order with a CP order
        // number needs at least 1800, and a withholding order needs at least 2110. For example,
        // code 1700 with an order number fails here.
        if (payInfo != null && ((!TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800) || (payInfo.isWithHoldPay() && versionCode < 2110))) {
            finishPay(0, true);
            return false;
        }

        if (versionCode >= 0) {
            versionOk = (envIndex != 0 || versionCode >= 9) && (envIndex != 2 || versionCode >= 600)
                    && (Helpers.isVivoMobile() || versionCode >= 600)
                    && (Helpers.isVivoMobile() || versionCode >= min || !remotePreinstall);
        }

        if (!versionOk) {
            finishPay(0, true);
            LOG.i(StringDecoder2.decode(new byte[]{},124), StringDecoder.decode(new byte[]{},199));
            return false;
        }

        if (versionCode < 600) {
            LOG.i(StringDecoder.decode(new byte[]{},92), StringDecoder.decode(new byte[]{},88));
            return true;
        }

        if (versionCode >= 600) {
            LOG.i(StringDecoder.decode(new byte[]{},141), StringDecoder.decode(new byte[]{},123));
            sendJumpCommand(activity);
        }
        return false;
    }

    /**
     * Same shape as checkCashierVersion, with a threshold of 4200.
     */
    public boolean checkAdvancedVersion(Activity activity) {
        currentActivity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder2.decode(new byte[]{},248)) < 4200) {
            finishPay(0, true);
            return false;
        }
        return true;
    }

    /**
     * Exactly 5320 or higher counts as supported.
     */
    public boolean isSupportNewPay(Context context) {
        return Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{},157)) >= 5320;
    }

    /**
     * Does not check payInProgress. The fallback is used when any of these holds: an order number
     * with code below 1800, a code below 21, a code below 600 off the checked device, or
     * useNewFallback with a code below 1500. Example: code 20 always chooses the fallback.
     */
    public boolean startPayWithFallback(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int envIndex, int pendingCode, boolean useNewFallback) {
        resetState();
        resumeJumpPending = false;
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder2.decode(new byte[]{},127));
        LOG.i(StringDecoder.decode(new byte[]{},154), StringDecoder.decode(new byte[]{},35) + versionCode);

        boolean useFallback =
                (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800) ||
                versionCode < 21 ||
                (versionCode < 600 && !Helpers.isVivoMobile()) ||
                (useNewFallback && versionCode < 1500);

        Activity assistant = UnionSdkManager.getInstance().getCurrentActivity();
        // The fallback needs the activity that UnionSdkManager reports; when it is null, the call
        // logs and returns true without storing any state.
        if (useFallback && assistant != null) {
            payType = 2;
            currentActivity = activity;
            this.payInfo = payInfo;
            payCallback = callback;
            this.pendingCode = envIndex;

            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{},10), String.valueOf(26));
            params.put(StringDecoder.decode(new byte[]{},189), String.valueOf(true));
            String uri = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{},141), params);
            // Opens the client activity from the assistant activity, and the stored
            // currentActivity is used later for replay.
            JumpUtils.jumpToClientActivity(assistant, uri, appContext.getPackageName(), null);
            return false;
        }

        LOG.w(StringDecoder2.decode(new byte[]{},94), StringDecoder2.decode(new byte[]{},137) + useFallback + StringDecoder.decode(new byte[]{},174) + assistant);
        return true;
    }

    /**
     * Uses the stored activity, so it does nothing after resetState. When that activity is
     * finishing, or the result is neither 0 nor 101, it either reports failure (skipSpm) or
     * replays the flow. Otherwise it opens a client activity, passing skipSpm in the URI.
     */
    public void finishPay(int result, boolean skipSpm) {
        Activity activity = currentActivity;
        if (activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{},214), StringDecoder.decode(new byte[]{},254));
            return;
        }
        boolean finishing = activity.isFinishing();
        LOG.i(StringDecoder2.decode(new byte[]{},184), StringDecoder.decode(new byte[]{},69) + result + StringDecoder.decode(new byte[]{},119) + skipSpm + StringDecoder.decode(new byte[]{},23) + payType + StringDecoder2.decode(new byte[]{},103) + finishing);
        if (finishing || (result != 0 && result != 101)) {
            if (skipSpm) {
                reportPayFailure();
            } else {
                notifyCallbackResult();
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{},185), String.valueOf(26));
        params.put(StringDecoder.decode(new byte[]{},208), String.valueOf(skipSpm));
        String uri = UrlHelpers.appendParams(StringDecoder2.decode(new byte[]{},242), params);
        // Unlike the fallback jump, this one starts from currentActivity itself.
        JumpUtils.jumpToClientActivity(currentActivity, uri, appContext.getPackageName(), null);
    }

    /**
     * A live activity gets its result now, and the timestamp is saved only when skipSpm is false.
     * A finishing activity defers the result to onResume. With a PluginConnector account state, it
     * also replays at once, which resets state, so the later onResume finds no activity and only
     * logs.
     */
    public void handleLifecycleEvent(boolean isFinishing, boolean skipSpm, int exitType) {
        LOG.i(StringDecoder.decode(new byte[]{},47), StringDecoder.decode(new byte[]{},35) + isFinishing + StringDecoder2.decode(new byte[]{},48) + skipSpm + StringDecoder2.decode(new byte[]{},204) + exitType);
        if (!isFinishing) {
            if (skipSpm) {
                reportPayFailure();
            } else {
                notifyCallbackResult();
            }
            if (!skipSpm) {
                ConfigStore.getInstance(appContext).saveTimestamp(System.currentTimeMillis());
            }
        } else {
            if (UnionSdkManager.getInstance().getAccountStateObj() instanceof PluginConnector) {
                notifyCallbackResult();
            }
            resumeJumpPending = true;
        }
    }

    /**
     * Sends a failure result with code -1 (or a login cancel for type 0), clears the matching
     * in-progress flag, shows a toast, and then resets. Type 2 has no flag to clear.
     */
    private void reportPayFailure() {
        switch (payType) {
            case 0:
                UnionSdkManager.getInstance().onLoginCancelled(StringDecoder2.decode(new byte[]{},59));
                jumpPending = false;
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{},248), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                UnionSdkManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payInProgress = false;
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{},202), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                UnionSdkManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                Toast.makeText(appContext, StringDecoder2.decode(new byte[]{},128), Toast.LENGTH_SHORT).show();
                break;
        }
        resetState();
    }

    /**
     * True only for envIndex 0 with a version from 9 to 599 on the checked device;
     * startPayWithInfo then returns true without starting a flow.
     */
    private boolean isLegacyMobilePay(int envIndex) {
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder2.decode(new byte[]{},154));
        return versionCode >= 0 && envIndex == 0 && versionCode < 600 && versionCode >= 9 && Helpers.isVivoMobile();
    }
}
