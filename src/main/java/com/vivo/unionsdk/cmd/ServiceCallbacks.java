/*
 * Binds thirteen reply codes to handler classes, each of which reads its parameters by key through
 * getParam, converts them and calls one or two methods on the UnionSdkManager singleton. Booleans
 * go through Boolean.parseBoolean, which is false for anything but "true" in any letter case, null
 * included. Numbers go through Integer.parseInt, so a numeric key whose value is not an integer
 * makes the handler throw NumberFormatException. Login alone writes shared state, the plugin
 * registry entry for the game's package, before it logs the account in.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The commands that the service app (version 600 and up) sends back, each handed to UnionSdkManager. */
public final class ServiceCallbacks {

    /**
     * The codes run from 50100 upward in steps of ten, with 50101 for a cancelled login; each
     * class passes the same constant to super as registerAll pairs it with.
     */
    public static final int LOGIN = 50100;
    public static final int LOGIN_CANCEL = 50101;
    public static final int LOGOUT = 50102;
    public static final int PAY_RESULT = 50110;
    public static final int EXIT = 50120;
    public static final int REAL_NAME = 50130;
    public static final int MISS_ORDER = 50140;
    public static final int VIBRATE_STATUS = 50150;
    public static final int COMMUNITY = 50160;
    public static final int CALLBACK_RESULT = 50170;
    public static final int SIGN_PAY = 50180;
    public static final int PAGE_CLOSED = 50190;
    public static final int SECRETARY = 50200;

    private ServiceCallbacks() {
    }

    /**
     * Pairs each reply code with the Callback subclass that handles it, one register call per
     * constant above.
     */
    static void registerAll(CommandClient client) {
        client.register(LOGIN, Login.class);
        client.register(LOGIN_CANCEL, LoginCancel.class);
        client.register(LOGOUT, Logout.class);
        client.register(PAY_RESULT, PayResult.class);
        client.register(EXIT, Exit.class);
        client.register(REAL_NAME, RealName.class);
        client.register(MISS_ORDER, MissOrder.class);
        client.register(VIBRATE_STATUS, VibrateStatus.class);
        client.register(COMMUNITY, Community.class);
        client.register(CALLBACK_RESULT, CallbackResult.class);
        client.register(SIGN_PAY, SignPay.class);
        client.register(PAGE_CLOSED, PageClosed.class);
        client.register(SECRETARY, Secretary.class);
    }

    /**
     * Looked up on every call rather than cached, so each handler reaches whatever instance
     * getInstance returns at that moment.
     */
    private static UnionSdkManager manager() {
        return UnionSdkManager.getInstance();
    }

    /** An account logged in: openId, authToken, nick, and the service's own facts under the keys PluginDetail reads (its version among them). */
    public static class Login extends Callback {
        public Login() {
            super(LOGIN);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            // Copies every received key, openId, authToken and nick included, so
            // PluginDetail.fromMap sees all of the service's facts.
            Map<String, String> told = new HashMap<>();
            for (Iterator<String> it = keys(); it.hasNext(); ) {
                String key = it.next();
                told.put(key, getParam(key));
            }
            PluginDetail detail = PluginDetail.fromMap(told);
            // These three are then set from openId, authToken and nick, whatever fromMap did with
            // those keys.
            detail.setOpenId(getParam("openId"));
            detail.setToken(getParam("authToken"));
            detail.setNick(getParam("nick"));
            // The detail is registered under the game's own package name, with null as the third
            // argument, before the manager logs the account in.
            PluginRegistry.getInstance().register(context.getPackageName(), detail, null);
            manager().login(detail);
        }
    }

    /** The player closed the login. */
    public static class LoginCancel extends Callback {
        public LoginCancel() {
            super(LOGIN_CANCEL);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            manager().onLoginCancelled(getParam("msg"));
        }
    }

    /** The account's session ended: type. */
    public static class Logout extends Callback {
        public Logout() {
            super(LOGOUT);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            // A non-integer type throws before onLogout is reached.
            manager().onLogout(Integer.parseInt(getParam("type")));
        }
    }

    /** A pay ended: transNo, cpOrderNumber, price, code (0 paid). */
    public static class PayResult extends Callback {
        public PayResult() {
            super(PAY_RESULT);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            // resultCode is never set here, so it stays 0; the outcome travels as the separate
            // code string instead.
            OrderResultInfo info = new OrderResultInfo.Builder().transNo(getParam("transNo"))
                    .cpOrderNumber(getParam("cpOrderNumber")).productPrice(getParam("price")).build();
            String code = getParam("code");
            // Only the exact string "0" counts as paid: "0" goes to onPayResult, while "-1", "00"
            // or a null code go to onPayResultWithCode carrying that value.
            if ("0".equals(code)) {
                manager().onPayResult(info, false);
            } else {
                manager().onPayResultWithCode(info, code, false);
            }
        }
    }

    /** The player answered the exit dialog: confirm true or false. */
    public static class Exit extends Callback {
        public Exit() {
            super(EXIT);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            // Any value other than "true" in some letter case, null included, takes the cancel
            // path.
            if (Boolean.parseBoolean(getParam("confirm"))) {
                manager().onExitConfirmed(getParam("msg"));
            } else {
                manager().dispatchExitCancelled(getParam("msg"));
            }
        }
    }

    /** Real-name info: isNeed, age (-1 failed). */
    public static class RealName extends Callback {
        public RealName() {
            super(REAL_NAME);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            // Both values are parsed before the call, so a non-integer age means onRealNameStatus
            // never runs; an age of -1 is passed on like any other.
            manager().onRealNameStatus(Boolean.parseBoolean(getParam("isNeed")), Integer.parseInt(getParam("age")));
        }
    }

    /** Paid orders not yet completed: orders (JSON). */
    public static class MissOrder extends Callback {
        public MissOrder() {
            super(MISS_ORDER);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            manager().onMissOrderResult(getParam("orders"));
        }
    }

    /** Vibration availability: status. */
    public static class VibrateStatus extends Callback {
        public VibrateStatus() {
            super(VIBRATE_STATUS);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            // A non-integer status throws before onVibrateStatus is reached.
            manager().onVibrateStatus(Integer.parseInt(getParam("status")));
        }
    }

    /** The community entry: success, url, msg. */
    public static class Community extends Callback {
        public Community() {
            super(COMMUNITY);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            // url and msg are passed on unchanged whatever success is.
            manager().onCommunityResult(Boolean.parseBoolean(getParam("success")), getParam("url"), getParam("msg"));
        }
    }

    /** The result of a pass-through command: apiType, result, data. */
    public static class CallbackResult extends Callback {
        public CallbackResult() {
            super(CALLBACK_RESULT);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            // All three values pass through as raw strings; data is not parsed here.
            manager().onCallbackResult(getParam("apiType"), getParam("result"), getParam("data"));
        }
    }

    /** An agreement pay ended: code, msg, agreementNo. */
    public static class SignPay extends Callback {
        public SignPay() {
            super(SIGN_PAY);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            // code stays a string at this point and is handed over without a check.
            manager().onSignPayResult(getParam("code"), getParam("msg"), getParam("agreementNo"));
        }
    }

    /** A page of the service (its check before a login or pay) closed: finishing, skipSpm, exitType. */
    public static class PageClosed extends Callback {
        public PageClosed() {
            super(PAGE_CLOSED);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            // exitType is parsed before the call, so a non-integer value throws and
            // handleLifecycle never runs; both flags are false for anything but "true".
            manager().handleLifecycle(Boolean.parseBoolean(getParam("finishing")), Boolean.parseBoolean(getParam("skipSpm")),
                    Integer.parseInt(getParam("exitType")));
        }
    }

    /** The secretary, after its registration or its page: enable, code, count (unread messages). */
    public static class Secretary extends Callback {
        public Secretary() {
            super(SECRETARY);
        }

        @Override
        public void doExec(Context context, boolean isGameContext) {
            // Availability is sent before the count, and count is parsed only after
            // notifySecretaryEnable has run, so a bad count throws with the enable notice already
            // delivered.
            manager().notifySecretaryEnable(Boolean.parseBoolean(getParam("enable")), Integer.parseInt(getParam("code")));
            manager().notifyMessageCount(Integer.parseInt(getParam("count")));
        }
    }
}
