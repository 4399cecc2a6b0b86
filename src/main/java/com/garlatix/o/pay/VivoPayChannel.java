/*
 * Connects the Vivo union SDK to the shared pay-channel framework. For an IInApp context, init
 * registers the replay callback, reads channel info, installs SDK callbacks and the account
 * listener, starts a 200 ms polling task that leads to checkAndLogin, and loads the fee table. pay
 * stores the PayInfo and hands off to the inner PayRequest, which needs a stored pay token;
 * without one it sets actionPending and starts a login, and the login-success callback saves the
 * token and restarts the payment. Results arrive through payCallback, onActivityResult or the
 * onResume watchdog, and each ends in onPayFinish, which clears paying. Unfinished orders are
 * picked up by queryMissOrders, the miss-order handler and the replay callback, which report
 * completion back to Vivo.
 */
package com.garlatix.o.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.device.DeviceInfo2;
import com.qq.e.base.IInApp;
import com.sdk.analytics.track.TrackerManager;
import com.payment.sdk.channel.BasePayChannel;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;
import core.sdk.common.app.config.AppConfig;
import ad.manager.core.AppContextHolder;
import ad.report.HandlerUtils;
import app.ui.view.callback.menu.model.internal.AdManager;
import core.sdk.common.util.tools.ActivityBinder;
import core.sdk.common.util.tools.DeviceChecker;
import app.base.impl.transport.log.Logger;
import ad.report.MmkvStore;
import core.sdk.pay.channel.LoginDialog;
import app.login.tip.PollingTask;
import core.sdk.pay.channel.ScreenAdapter;
import core.sdk.pay.channel.SignUtils;
import core.sdk.pay.channel.login.LoginManager;
import core.sdk.pay.channel.task.RetryTask;
import core.sdk.pay.model.FeeInfo;
import core.sdk.pay.model.GameBridge;
import core.sdk.pay.model.LoginEventBus;
import core.sdk.pay.model.OrderManager;
import core.sdk.pay.model.PayInfo;
import core.sdk.pay.order.LoginEvent;
import core.sdk.pay.order.OrderRecord;
import core.sdk.pay.order.ReplayData;
import core.sdk.pay.order.ReplayResult;
import core.sdk.pay.replay.ReplayCallback;
import game.sdk.exit.helper.GameHelper;

/**
 * VIVO 支付
 */
public class VivoPayChannel extends BasePayChannel {

    /**
     * Channel identifier returned by getPayType.
     */
    public static final int PAY_TYPE = 107;
    public static final String DEFAULT_LABEL = null;
    /**
     * Value returned by getPayAttribute.
     */
    public static final int PAY_ATTRIBUTE = 3;
    public static final String ORDER_PAY_TYPE_NAME = null;

    /**
     * Set to true on both login success and login cancel, so the single 15 s re-login in
     * checkAndLogin runs only while neither callback has arrived.
     */
    public boolean loggedIn;
    /**
     * Raised by startPay when no pay token is stored; the login-success callback then starts a
     * fresh PayRequest for the stored payInfo.
     */
    public boolean actionPending;

    /**
     * Created on the first login cancel and reused on later cancels, each time with
     * runTimeHookTask attached.
     */
    public LoginDialog loginCallback;
    /**
     * True from the start of pay() until onPayFinish; onResume reads it to end a payment that has
     * no result one second after the game comes back.
     */
    public Boolean paying = false;
    /**
     * Order currently being paid, set in pay(); the SDK callbacks, createOrderNo and PayRequest
     * all read it, so it must be set before a PayRequest is built.
     */
    public PayInfo payInfo = null;
    /**
     * Counts onResume calls; only the first one schedules the delayed miss-order query.
     */
    public int resumeCount = 0;

    public ScheduledExecutorService backgroundScheduler = Executors.newScheduledThreadPool(1);

    /**
     * Run by promotionScheduler every 200 ms; feeResultCallback marks it ready, and its listener,
     * set in startLoginPolling, runs checkAndLogin.
     */
    public PollingTask runFeeInfoTask = new PollingTask();

    /**
     * Single-thread scheduler that runs runFeeInfoTask at a fixed delay.
     */
    public ScheduledExecutorService promotionScheduler = Executors.newScheduledThreadPool(1);

    /**
     * Registered with AppContextHolder in startLoginPolling; any result, whatever its feeType,
     * only marks the polling task ready.
     */
    public AppContextHolder.ResultCallback feeResultCallback = new AppContextHolder.ResultCallback() {
        @Override
        public void onResult(int feeType) {
            Logger.d(StringDecoder.decode(new byte[]{}, 23),
                    StringDecoder2.decode(new byte[]{}, 213));
            runFeeInfoTask.setReady(true);
        }
    };

    /**
     * Attached to the login dialog after a cancelled login: onExit ends the game through
     * GameHelper, and onRetry logs, sends a tracking event and starts the Vivo login again, whose
     * outcome comes back through the account listener.
     */
    public RetryTask runTimeHookTask = new RetryTask() {
        @Override
        public void onExit() {
            GameHelper.exitGame(AppContextHolder.getInstance().getActivity());
        }

        @Override
        public void onRetry() {
            Logger.d(StringDecoder2.decode(new byte[]{}, 27),
                    StringDecoder.decode(new byte[]{}, 121));
            Logger.d(StringDecoder.decode(new byte[]{}, 90),
                    StringDecoder.decode(new byte[]{}, 158));
            TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 243));
            VivoUnionSDK.login(AppContextHolder.getInstance().getActivity());
        }
    };

    /**
     * Maps the SDK pay result to PayInfo result codes: 0 becomes 0 and the order is recorded; -1
     * becomes 2; -100 only triggers a miss-order query; any other code becomes 1. Except for -100,
     * every branch ends in onPayFinish.
     */
    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo info) {
            String msg = StringDecoder2.decode(new byte[]{}, 68) +
                    info.getCpOrderNumber() + StringDecoder.decode(new byte[]{}, 141) + resultCode;
            Logger.d(StringDecoder.decode(new byte[]{}, 107), msg);
            if (resultCode == 0) {
                payInfo.setResultCode(0);
                payInfo.setResultMsg(StringDecoder2.decode(new byte[]{}, 51));
                msg = StringDecoder2.decode(new byte[]{}, 49) + payInfo.getOrderId();
                Logger.d(StringDecoder.decode(new byte[]{}, 2), msg);
                // The transaction number stays empty when the SDK passes no OrderResultInfo.
                String transNo = "";
                if (info != null) {
                    transNo = info.getTransNo();
                }
                // Stores the Vivo transaction number with OrderManager, and the saved record pairs
                // it with our order id so the replay callback can later look up the order and
                // report it complete.
                OrderManager.getInstance().recordPaid(StringDecoder2.decode(new byte[]{}, 34), transNo);
                OrderManager activityTracker = OrderManager.getInstance();
                OrderRecord.Builder cardInfo = new OrderRecord.Builder();
                cardInfo.setOrderNo(payInfo.getOrderId());
                cardInfo.setTransNo(transNo);
                OrderRecord card = cardInfo.build();
                activityTracker.saveOrder(StringDecoder.decode(new byte[]{}, 110), card);
            } else if (resultCode == -1) {
                Logger.d(StringDecoder.decode(new byte[]{}, 36),
                        StringDecoder.decode(new byte[]{}, 253) + (info != null ? info.getProductPrice() : StringDecoder2.decode(new byte[]{}, 122)));
                payInfo.setResultCode(2);
                payInfo.setResultMsg(StringDecoder.decode(new byte[]{}, 90));
            } else if (resultCode == -100) {
                // For -100 the payment is not finished here and paying stays true, so if no other
                // path ends it, the onResume watchdog can still finish it with code -2.
                queryMissOrders();
                return;
            } else {
                Logger.d(StringDecoder2.decode(new byte[]{}, 181),
                        StringDecoder.decode(new byte[]{}, 120) + (info != null ? info.getProductPrice() : StringDecoder2.decode(new byte[]{}, 200)));
                payInfo.setResultCode(1);
                payInfo.setResultMsg(StringDecoder.decode(new byte[]{}, 125));
            }
            onPayFinish(payInfo);
        }
    };

    //重放检测结果回调
    public ReplayCallback runReplayCheckFinishedTask = new ReplayCallback() {
        // Registered in init. Only a successful replay check acts: it looks up the saved order by
        // the product's order key, reports its transaction number complete to Vivo, then removes
        // the record and marks it complete in OrderManager. A failed check, or no matching record,
        // only logs.
        @Override
        public void onResult(ReplayResult result, ReplayData productInfo) {
            String payTokenLabel = StringDecoder.decode(new byte[]{}, 89) + result.isSuccess();
            Logger.d(StringDecoder.decode(new byte[]{}, 194),
                    payTokenLabel);

            if (result.isSuccess()) {
                //订单重放检测成功
                String token = "";
                if (productInfo != null) {
                    token = productInfo.getOrderKey();
                }
                OrderRecord orderPayTokenCallback = OrderManager.getInstance().findOrder(StringDecoder2.decode(new byte[]{}, 34), token);
                if (orderPayTokenCallback != null) {
                    String appKey = orderPayTokenCallback.getTransNo();
                    Logger.d(StringDecoder.decode(new byte[]{}, 149),
                            StringDecoder.decode(new byte[]{}, 238));
                    // reportOrderComplete takes a list, so the single transaction number is
                    // wrapped in a one-element list.
                    List<String> signs = new ArrayList<>();
                    signs.add(appKey);
                    //通知vivo订单处理完成
                    VivoUnionSDK.reportOrderComplete(signs, true);
                    OrderManager.getInstance().removeOrder(StringDecoder.decode(new byte[]{}, 214), appKey);
                    OrderManager.getInstance().markComplete(StringDecoder2.decode(new byte[]{}, 119), appKey);
                } else {
                    Logger.d(StringDecoder2.decode(new byte[]{}, 63),
                            StringDecoder.decode(new byte[]{}, 253));
                }

            }
        }
    };

    /**
     * With a non-IInApp context only the fee table is loaded and mIsInited is left untouched. With
     * an IInApp context the SDK setup runs once: mIsInited is set before the setup steps, so a
     * later call returns true at once, even if initFeeInfo failed the first time. In both paths
     * onInitFinish is called only when initFeeInfo succeeds, and its result is what init returns.
     */
    @Override
    public boolean init(Context context) {
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            } else {
                return false;
            }
        }

        if (isInited()) return true;

        mIsInited = true;

        actionPending = false;
        Logger.d(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 61));
        // Routes replay-check results for saved orders to runReplayCheckFinishedTask.
        OrderManager.getInstance().setReplayCallback(runReplayCheckFinishedTask);
        ScreenAdapter.apply(AppContextHolder.getInstance().getActivity());
        LoginManager.getInstance().init(context);

        //读取渠道信息
        readChannelInfo();

        //初始化SDK
        initSdk(AppContextHolder.getInstance().getApplication());

        //注册账号登录回调
        registerAccountListener();

        //启动登录检查轮询
        startLoginPolling();

        //设置结束进程回调
        registerKillCallback();

        //构建计费信息
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    /**
     * paying is raised before the init check, so the not-initialised path, which reports -2
     * through onPayFinish, also clears it again.
     */
    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        paying = true;

        //未初始化成功
        if (!isInited()) {
            payInfo.setResultCode(-2);
            onPayFinish(payInfo);
            return;
        }

        // Must come before new PayRequest(), because its constructor and createOrderNo read
        // this.payInfo.
        this.payInfo = payInfo;

        PayRequest request = new PayRequest();
        request.startPay();
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecoder2.decode(new byte[]{}, 5);
    }

    /**
     * Handles only request code 10086. It reads a result bundle from the intent: success gives
     * code 0, a failure whose message equals one fixed string gives code 2, and any other failure
     * gives code 1. Each outcome calls onPayFinish once.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.d(StringDecoder2.decode(new byte[]{}, 189),
                StringDecoder.decode(new byte[]{}, 209));
        if (requestCode == 10086) {
            Bundle payResult = data.getBundleExtra(StringDecoder2.decode(new byte[]{}, 164));
            String orderNo = payResult.getString(StringDecoder2.decode(new byte[]{}, 181));
            boolean success = payResult.getBoolean(StringDecoder.decode(new byte[]{}, 83));
            String msg = payResult.getString(StringDecoder.decode(new byte[]{}, 124));
            // This value is read and then not used.
            payResult.getString(StringDecoder2.decode(new byte[]{}, 15));
            if (success) {
                payInfo.setResultCode(0);
                payInfo.setResultMsg(StringDecoder.decode(new byte[]{}, 47));
                onPayFinish(payInfo);
                msg = StringDecoder2.decode(new byte[]{}, 216) + orderNo;
                Logger.d(StringDecoder.decode(new byte[]{}, 133), msg);
            } else {
                String message;
                if (StringDecoder2.decode(new byte[]{}, 218).equals(msg)) {
                    message = StringDecoder2.decode(new byte[]{}, 229) + orderNo;
                    Logger.d(StringDecoder.decode(new byte[]{}, 124), message);
                    payInfo.setResultCode(2);
                    payInfo.setResultMsg(StringDecoder.decode(new byte[]{}, 150));
                } else {
                    message = StringDecoder.decode(new byte[]{}, 175) + orderNo;
                    Logger.d(StringDecoder2.decode(new byte[]{}, 199), message);
                    payInfo.setResultCode(1);
                    payInfo.setResultMsg(StringDecoder.decode(new byte[]{}, 34));
                }
                onPayFinish(payInfo);
            }
        }
    }

    /**
     * Forwards to GameBridge when the intent's request-type extra equals a fixed value.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String platFormRequestType = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 71));
            String payOrderList = StringDecoder.decode(new byte[]{}, 123);
            // Calling equals on the constant keeps a missing extra, which is null, from throwing
            // and simply skips the forward.
            if (payOrderList.equals(platFormRequestType)) {
                GameBridge.getInstance().handlePlatformRequest();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    /**
     * Clears paying before the base handling, so the onResume watchdog's later check sees the
     * payment as finished.
     */
    @Override
    public void onPayFinish(PayInfo payInfo) {
        paying = false;
        super.onPayFinish(payInfo);
    }

    /**
     * On the first resume, a miss-order query is queued for 5 s later on this thread's looper. On
     * every resume while paying is set, a background thread waits one second and then, on the UI
     * thread, finishes the payment with -2 if it is still open.
     */
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Pre-increment, so the check is true only on the first call, when the count goes from 0
        // to 1.
        if (++resumeCount == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d(StringDecoder2.decode(new byte[]{}, 71),
                            StringDecoder2.decode(new byte[]{}, 201));
                    queryMissOrders();
                }
            }, 5000);
        }
        if (paying) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        AppContextHolder.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again after the sleep, because payCallback or
                                // onActivityResult may have finished the payment in the meantime.
                                if (paying && payInfo != null) {
                                    payInfo.setResultCode(-2);
                                    onPayFinish(payInfo);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Only openid, the level as a string and the role name reach the SDK; the other parameters are
     * ignored and two fields are sent empty.
     */
    @Override
    public void reportUserGameInfo(String openid, String role_name, int level, String vip, String server, String scene, int fightvalue, int rolenum, String role_create_time) {
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(openid, "" + level, role_name, "", ""));
    }

    /**
     * Builds one tracking event from the real-name result. The certify value depends first on
     * resume, which queryRealNameInfo fills with needCertify, and then on whether login is
     * enabled. The adult value depends on adultTag: 18 or more picks one value, 1 to 17 with login
     * enabled sends an extra event and picks another, and anything else keeps the default. For
     * example, resume=false, adultTag=16 and login enabled sends both extra events and adds age
     * "16".
     */
    public final void reportRealNameInfo(boolean resume, int adultTag) {
        String certify = StringDecoder2.decode(new byte[]{}, 66);
        boolean adultEnabled = GameHelper.isLoginEnabled();
        if (resume) {
            certify = StringDecoder2.decode(new byte[]{}, 68);
        } else if (adultEnabled) {
            Logger.d(StringDecoder.decode(new byte[]{}, 177),
                    StringDecoder.decode(new byte[]{}, 211));
            TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 95));
            certify = StringDecoder2.decode(new byte[]{}, 182);
        }

        String adultChallenge = StringDecoder2.decode(new byte[]{}, 31);
        if (adultTag >= 18) {
            adultChallenge = StringDecoder.decode(new byte[]{}, 140);
        } else if (adultTag < 18 && adultTag > 0 && adultEnabled) {
            HashMap<String, String> typeParam = new HashMap<>();
            typeParam.put(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 132));
            Logger.d(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 183));
            TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 167), typeParam);
            adultChallenge = StringDecoder.decode(new byte[]{}, 154);
        }

        HashMap<String, String> receipt = new HashMap<>();
        receipt.put(StringDecoder2.decode(new byte[]{}, 190), certify);
        receipt.put(StringDecoder2.decode(new byte[]{}, 112), adultChallenge);
        receipt.put(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 170));
        // The age entry is added only for positive adultTag values, so 0 or a negative value sends
        // no age.
        if (adultTag > 0) {
            String age = String.valueOf(adultTag);
            receipt.put(StringDecoder.decode(new byte[]{}, 225), age);
        }
        Logger.d(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 229));
        TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 130), receipt);
    }

    /**
     * Asks PackageManager for activities in this app's own package that match an intent with a
     * fixed action and category, logs each match and returns the first one's class name. It
     * returns null for a null context, missing package info or no match.
     */
    public final String getLauncherActivityName(Context mContext) {
        if (mContext == null) {
            return null;
        }
        PackageInfo packageinfo = null;
        try {
            packageinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return null;
        }
        Intent resolveIntent = new Intent(StringDecoder.decode(new byte[]{}, 206), null);
        resolveIntent.addCategory(StringDecoder.decode(new byte[]{}, 0));

        resolveIntent.setPackage(packageinfo.packageName);
        PackageManager localPackageManager = mContext.getPackageManager();
        List<ResolveInfo> resolveinfoList = localPackageManager.queryIntentActivities(resolveIntent, 0);

        for (ResolveInfo resolveinfo : resolveinfoList) {
            String tmpInfo = StringDecoder2.decode(new byte[]{}, 196) + resolveinfo;
            Logger.d(StringDecoder2.decode(new byte[]{}, 16), tmpInfo);
        }
        // When several activities match, the first one in the returned list is used.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.get(0);
        if (resolveinfo != null) {
            return resolveinfo.activityInfo.name;
        }
        return null;
    }

    /**
     * Written under the same MMKV key that getPayToken reads; registerAccountListener passes the
     * login nickname here.
     */
    public final void savePayToken(String token) {
        MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 60), token);
    }

    /**
     * Builds the order number from the current time formatted by a date pattern, the last three
     * digits of the millisecond timestamp, the first four characters of a formatted random number,
     * separators, the device context label and serial, and payInfo's extra when it is present. For
     * example, timestamp 1700000000123 contributes "123". PayRequest cuts the result to 60
     * characters when it reaches 64.
     */
    public final String createOrderNo() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 82));
        long currentTime = System.currentTimeMillis();
        String timeStamp = String.valueOf(currentTime);
        String label = "";
        label += dateFormat.format(new Date(currentTime));
        // A current millisecond timestamp has far more than three digits, so the substring bounds
        // are always valid.
        label += timeStamp.substring(timeStamp.length() - 3, timeStamp.length());

        Object[] suf = new Object[1];
        // Masking with a long constant widens the value and drops the sign, so the boxed Long lies
        // between 0 and 4294967295.
        suf[0] = new Random().nextInt() & 0xffffffffL;
        label += String.format(StringDecoder2.decode(new byte[]{}, 96), suf).substring(0, 4);

        label += StringDecoder.decode(new byte[]{}, 189);
        label += DeviceInfo2.getContextLabel();
        label += StringDecoder2.decode(new byte[]{}, 157);
        label += DeviceInfo2.getSerial();

        // The separator and extra are appended only when extra is non-null and non-empty.
        if (payInfo.getExtra() != null && !payInfo.getExtra().isEmpty()) {
            label += StringDecoder2.decode(new byte[]{}, 108);
            label += payInfo.getExtra();
        }
        return label;
    }

    /**
     * Compares the context's class name with the configured launcher class and with the resolved
     * launcher activity, and returns true only when it matches neither. A null context counts as
     * an empty class name.
     */
    public final boolean isNotLauncherContext(Context context) {
        String def_class = AppConfig.getInstance().getLauncherClass();
        String launcher_class = getLauncherActivityName(context);
        String actually_class;
        if (context != null) {
            actually_class = context.getClass().getName();
        } else {
            actually_class = "";
        }
        String hook = StringDecoder2.decode(new byte[]{}, 128) + def_class
                + StringDecoder2.decode(new byte[]{}, 149) + actually_class
                + StringDecoder2.decode(new byte[]{}, 96) + launcher_class;
        Logger.d(StringDecoder2.decode(new byte[]{}, 113), hook);

        boolean ret = false;
        // launcher_class may be null; equals then returns false, so only the configured class can
        // match.
        if (def_class.equals(actually_class) || actually_class.equals(launcher_class)) {
            ret = true;
        }

        String result = StringDecoder2.decode(new byte[]{}, 206) + ret;
        Logger.d(StringDecoder.decode(new byte[]{}, 221), result);
        // Inverted on return: ret means the context is a launcher context.
        return !ret;
    }

    /**
     * Runs from the polling listener. On an unsupported device, or when the current activity is
     * not a launcher context, it only logs. Otherwise, with login enabled it starts a Vivo login
     * and schedules a check 15 s later; with login disabled it posts login event code 2.
     */
    public final void checkAndLogin() {
        String desc;
        String hint;
        if (!DeviceChecker.isSupported(AppContextHolder.getInstance().getContext())) {
            desc = StringDecoder.decode(new byte[]{}, 23);
            hint = StringDecoder.decode(new byte[]{}, 56);
        } else {
            if (!isNotLauncherContext(AppContextHolder.getInstance().getActivity())) {
                boolean onLogining = GameHelper.isLoginEnabled();
                String payLoginResult = StringDecoder2.decode(new byte[]{}, 56) + onLogining;
                Logger.w(StringDecoder.decode(new byte[]{}, 185), payLoginResult);
                if (onLogining) {
                    Logger.d(StringDecoder.decode(new byte[]{}, 182),
                            StringDecoder2.decode(new byte[]{}, 187));
                    TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(),
                            StringDecoder2.decode(new byte[]{}, 207));
                    VivoUnionSDK.login(AppContextHolder.getInstance().getActivity());

                    // One retry only, and it is skipped if either login callback has set loggedIn
                    // by then, including a cancel.
                    HandlerUtils.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!loggedIn) {
                                Logger.d(StringDecoder.decode(new byte[]{}, 162),
                                        StringDecoder2.decode(new byte[]{}, 229));
                                VivoUnionSDK.login(AppContextHolder.getInstance().getActivity());
                            }
                        }
                    }, 15000);
                } else {
                    postLoginEvent(StringDecoder2.decode(new byte[]{}, 137), 2);
                }
                return;
            }
            desc = StringDecoder.decode(new byte[]{}, 114);
            hint = StringDecoder2.decode(new byte[]{}, 40);
        }
        Logger.d(desc, hint);
    }

    /**
     * Sends the event to current listeners and also records it in LoginEventBus. Across this
     * class, code 0 is used for success, 1 for cancel or logout, and 2 for login disabled.
     */
    public void postLoginEvent(String info, int localCode) {
        LoginEvent loginInfo = new LoginEvent(info, localCode);
        LoginEventBus.getInstance().dispatch(loginInfo);
        LoginEventBus.getInstance().record(loginInfo);
    }

    public final String getPayToken() {
        return MmkvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 60), "");
    }

    /**
     * The callback given to GameBridge ends this process through killProcess and then
     * System.exit(0).
     */
    public final void registerKillCallback() {
        GameBridge.getInstance().setKillProcessCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Reached through GameBridge's open-page callback. It starts an activity whose URI is built
     * from fixed parts with the package name inserted twice, using the current foreground
     * activity.
     */
    public final void openPackagePage() {
        Activity activity = AppContextHolder.getInstance().getActivity();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 123));
        intent.setData(Uri.parse(StringDecoder2.decode(new byte[]{}, 204) + activity.getPackageName()
                + StringDecoder.decode(new byte[]{}, 111) + activity.getPackageName()));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 186));
        activity.startActivity(intent);
    }

    /**
     * A failure is ignored. On success, needCertify and the addiction level go to
     * reportRealNameInfo as resume and adultTag.
     */
    public final void queryRealNameInfo() {
        final Activity activity = AppContextHolder.getInstance().getActivity();
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
            }

            @Override
            public void onGetRealNameInfoSucc(boolean needCertify, int adiction) {
                String msg = StringDecoder.decode(new byte[]{}, 64) + needCertify + StringDecoder2.decode(new byte[]{}, 91) + adiction;
                Logger.d(StringDecoder.decode(new byte[]{}, 181), msg);
                reportRealNameInfo(needCertify, adiction);
            }
        });
    }

    /**
     * 初始化SDK
     *
     * @param appContext
     */
    public final void initSdk(Context appContext) {
        // Binds the current activity before any SDK callbacks are installed.
        ActivityBinder.bind(AppContextHolder.getInstance().getActivity());

        GameBridge.getInstance().setOpenPageCallback(new Runnable() {
            @Override
            public void run() {
                openPackagePage();
            }
        });
        // The exit callback moves to the UI thread before starting the SDK exit flow. Confirming
        // notifies GameBridge and then exits the game; cancelling only logs.
        GameBridge.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                Logger.d(StringDecoder2.decode(new byte[]{}, 201),
                        StringDecoder.decode(new byte[]{}, 11));
                AppContextHolder.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(AppContextHolder.getInstance().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                Logger.d(StringDecoder.decode(new byte[]{}, 218),
                                        StringDecoder.decode(new byte[]{}, 5));
                            }

                            @Override
                            public void onExitConfirm() {
                                Logger.d(StringDecoder.decode(new byte[]{}, 77),
                                        StringDecoder.decode(new byte[]{}, 179));
                                GameBridge.getInstance().onExitGame();
                                GameHelper.exitGame(AppContextHolder.getInstance().getActivity());
                            }
                        });
                    }
                });
            }
        });

        // Registration failures of any Throwable are caught and logged, so init goes on with the
        // remaining steps.
        try {
            Logger.d(StringDecoder2.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 202));
            // For each non-null reported order with a non-empty price, a PayInfo with result 0 is
            // delivered to the game for every fee item whose price equals that price parsed as an
            // integer. The order's transaction number is collected whether or not an item matched.
            // For example, price "600" with two items priced 600 delivers twice. Orders with an
            // empty price are neither delivered nor reported.
            VivoUnionSDK.registerMissOrderEventHandler(appContext, new MissOrderEventHandler() {
                @Override
                public void process(List<OrderResultInfo> orderResultInfoListList) {

                    String msg = StringDecoder2.decode(new byte[]{}, 19) + orderResultInfoListList;
                    Logger.d(StringDecoder2.decode(new byte[]{}, 170), msg);

                    if (orderResultInfoListList != null && orderResultInfoListList.size() != 0) {

                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < orderResultInfoListList.size(); i++) {
                            if (orderResultInfoListList.get(i) != null) {
                                String msg2 = StringDecoder.decode(new byte[]{}, 253) + orderResultInfoListList.get(i).getCpOrderNumber();
                                Logger.d(StringDecoder2.decode(new byte[]{}, 5), msg2);
                                if (!TextUtils.isEmpty(orderResultInfoListList.get(i).getProductPrice())) {

                                    for (FeeInfo.Item product : mFeeInfo.getItems()) {

                                        //价格匹配上
                                        if (product.getPrice() == Integer.parseInt(orderResultInfoListList.get(i).getProductPrice())) {

                                            //拼接数据
                                            PayInfo vivoPayInfo = new PayInfo();
                                            vivoPayInfo.setPayCode(product.getPayCode());
                                            vivoPayInfo.setName(product.getName());
                                            vivoPayInfo.setPrice(product.getPrice());
                                            vivoPayInfo.setDesc(product.getDesc());
                                            vivoPayInfo.setResultCode(0);
                                            GameBridge.getInstance().deliverOrder(vivoPayInfo);
                                        }
                                    }

                                    //有效数据则加入
                                    list.add(orderResultInfoListList.get(i).getTransNo());
                                }
                            }
                        }
                        String msg2 = StringDecoder.decode(new byte[]{}, 253) + list.size();
                        Logger.d(StringDecoder2.decode(new byte[]{}, 144), msg2);
                        // This runs whenever the incoming list is non-empty, even if no order
                        // qualified and the collected list is empty.
                        VivoUnionSDK.reportOrderComplete(list, true);
                    }
                }
            });
        } catch (Throwable e) {
            String msg3 = StringDecoder.decode(new byte[]{}, 167) + e;
            Logger.e(StringDecoder2.decode(new byte[]{}, 133), msg3);
        }

    }

    /**
     * Passes the stored pay token to the SDK's miss-order query, and still sends it after logging
     * a warning when it is empty. No result comes back through this method.
     */
    public final void queryMissOrders() {
        Logger.d(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 225));
        String oldLabel = getPayToken();
        if (TextUtils.isEmpty(oldLabel)) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 39),
                    StringDecoder.decode(new byte[]{}, 65));
        }

        VivoUnionSDK.queryMissOrderResult(oldLabel);
    }

    /**
     * On success: sets loggedIn, sends a tracking event when both nickname and avatar are present,
     * posts event 0, queries real-name info, saves the nickname as the pay token and resumes a
     * pending payment. On cancel: posts event 1, sets loggedIn and shows the login dialog with the
     * retry task. On logout: posts event 1.
     */
    public final void registerAccountListener() {
        Activity activity = AppContextHolder.getInstance().getActivity();
        LoginManager.getInstance().registerAccountListener(activity, new AdManager() {
            @Override
            public void onVivoAccountLogin(final String openId, String nickName, String avatarUrl) {
                loggedIn = true;
                if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(avatarUrl)) {
                    Logger.d(StringDecoder.decode(new byte[]{}, 31),
                            StringDecoder2.decode(new byte[]{}, 146));
                    TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 127));
                }

                //登录结果回调
                postLoginEvent(StringDecoder2.decode(new byte[]{}, 222), 0);

                queryRealNameInfo();

                // Saved before the pending payment restarts, because startPay reads the token at
                // once; an empty nickname would send startPay into another login.
                savePayToken(nickName);

                if (actionPending) new PayRequest().startPay();
            }

            @Override
            public void onVivoAccountLoginCancel() {
                postLoginEvent(StringDecoder.decode(new byte[]{}, 99), 1);
                loggedIn = true;
                if (loginCallback == null) {
                    loginCallback = new LoginDialog(AppContextHolder.getInstance().getActivity());
                }
                loginCallback.setRetryTask(runTimeHookTask);
                //显示自定义UI
                loginCallback.show();
            }

            @Override
            public void onVivoAccountLogout(int i) {
                postLoginEvent(StringDecoder2.decode(new byte[]{}, 224), 1);
            }

        });
    }

    /**
     * Registers feeResultCallback, schedules runFeeInfoTask with no initial delay and 200 ms
     * between runs, then gives the task its future and a listener that calls checkAndLogin.
     */
    public final void startLoginPolling() {
        AppContextHolder activityTracker = AppContextHolder.getInstance();
        activityTracker.setResultCallback(feeResultCallback);

        ScheduledFuture<?> future = promotionScheduler.scheduleWithFixedDelay(runFeeInfoTask, 0,
                200, TimeUnit.MILLISECONDS);
        runFeeInfoTask.setFuture(future);
        runFeeInfoTask.setListener(new PollingTask.Listener() {
            @Override
            public void onTrigger() {
                checkAndLogin();
            }
        });
    }

    /**
     * A stored boolean limits the channel-info request to one success per install. The flag is set
     * only inside the callback, so if no result arrives the request is made again on the next
     * init. The channel string is stored even when empty, but only a non-empty one goes to
     * LoginManager and triggers tracking.
     */
    public final void readChannelInfo() {
        boolean inned = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 225), false);
        String lab = StringDecoder.decode(new byte[]{}, 84) + inned;
        Logger.d(StringDecoder.decode(new byte[]{}, 56), lab);
        if (inned) {
            return;
        }

        Logger.d(StringDecoder2.decode(new byte[]{}, 11),
                StringDecoder2.decode(new byte[]{}, 58));
        TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(),
                StringDecoder2.decode(new byte[]{}, 136));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 225), true);
                MmkvStore.putString(StringDecoder.decode(new byte[]{}, 1), channelInfo);

                String lab = StringDecoder.decode(new byte[]{}, 23) + channelInfo;
                Logger.d(StringDecoder.decode(new byte[]{}, 67), lab);

                if (TextUtils.isEmpty(channelInfo)) {
                    return;
                }

                LoginManager.getInstance().setChannel(channelInfo);
                Logger.d(StringDecoder.decode(new byte[]{}, 55),
                        StringDecoder.decode(new byte[]{}, 96));
                TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(),
                        StringDecoder2.decode(new byte[]{}, 209));
            }
        });
    }

    /**
     * Holds the data for one payment attempt. The constructor reads app id and notify settings
     * from GameBridge and creates the order number; startPay then sends the order to Vivo.
     */
    public class PayRequest {
        public ProgressDialog progressDialog = null;
        public String appId;
        public String notifyUrl;
        public String cpOrderNo;
        public String signature;

        public PayRequest() {
            appId = GameBridge.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 97));
            GameBridge.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 111));
            notifyUrl = GameBridge.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 198));

            cpOrderNo = createOrderNo();
            // Order numbers of 64 or more characters are cut to their first 60, so a length of 70
            // becomes 60 while 63 is left as is.
            if (cpOrderNo.length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }
            String productPrice = formatPrice(payInfo.getPrice());
            String orderNumber = "" + payInfo.getPrice();

            payInfo.getProductName();
            payInfo.getProductName();
            signature = null;
        }

        /**
         * Formats a price given in fen. 1 to 9 and 10 to 99 get different fixed prefixes. 100 or
         * more splits into yuan, jiao and fen, so 1234 gives 12, then 3 and 4 after a separator.
         * Zero or negative values return a fixed string.
         */
        public final String formatPrice(int price) {
            if (price > 0 && price < 10) {
                return StringDecoder2.decode(new byte[]{}, 13) + price;
            }
            if (price >= 10 && price < 100) {
                return StringDecoder2.decode(new byte[]{}, 48) + price;
            }
            if (price >= 100) {
                int yuan = price / 100; //元
                int jiao = price % 100 / 10; //角
                int fen = price % 10; //分
                return yuan + StringDecoder.decode(new byte[]{}, 88) + jiao + fen;
            }
            return StringDecoder.decode(new byte[]{}, 86);
        }

        /**
         * With no pay token it raises actionPending and starts a login instead of paying.
         * Otherwise it shows a progress dialog, prepares encrypted extra data and waits 500 ms
         * before building, signing and sending the order.
         */
        public void startPay() {
            String payToken = getPayToken();
            String payTokenLabel = StringDecoder.decode(new byte[]{}, 132) + payToken;
            Logger.w(StringDecoder.decode(new byte[]{}, 7), payTokenLabel);
            if (TextUtils.isEmpty(payToken)) {
                Logger.w(StringDecoder.decode(new byte[]{}, 48),
                        StringDecoder.decode(new byte[]{}, 83));
                actionPending = true;
                Logger.d(StringDecoder.decode(new byte[]{}, 0),
                        StringDecoder.decode(new byte[]{}, 7));
                TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 63));
                VivoUnionSDK.login(AppContextHolder.getInstance().getActivity());
            } else {
                progressDialog = ProgressDialog.show(AppContextHolder.getInstance().getActivity(), StringDecoder.decode(new byte[]{}, 186),
                        StringDecoder2.decode(new byte[]{}, 7));
                String tips = StringDecoder.decode(new byte[]{}, 75);
                // extData is both put into the signed parameter map and passed to the builder as
                // the notify URL.
                String extData = DeviceInfo2.encryptString(tips, StringDecoder2.decode(new byte[]{}, 7));

                //至少加载 500ms mini progressbar
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) progressDialog.dismiss();
                        // The token is read again when the delayed task runs rather than reused
                        // from the earlier check.
                        String extUid = getPayToken();
                        HashMap<String, String> pa = new HashMap<>();
                        pa.put(StringDecoder2.decode(new byte[]{}, 26), appId);
                        pa.put(StringDecoder2.decode(new byte[]{}, 94), cpOrderNo);
                        pa.put(StringDecoder.decode(new byte[]{}, 162), "" + payInfo.getPrice());
                        pa.put(StringDecoder.decode(new byte[]{}, 16), payInfo.getProductName());
                        pa.put(StringDecoder2.decode(new byte[]{}, 8), payInfo.getProductName());
                        pa.put(StringDecoder2.decode(new byte[]{}, 37), extData);

                        // A JSONException is only printed, and whatever fields were added before
                        // it are still sent as the ext info.
                        JSONObject cpDefInfo = new JSONObject();
                        try {
                            cpDefInfo.put(StringDecoder.decode(new byte[]{}, 67), DeviceInfo2.getAppSignature());
                            cpDefInfo.put(StringDecoder.decode(new byte[]{}, 40), DeviceInfo2.getAppPackageName());
                            cpDefInfo.put(StringDecoder2.decode(new byte[]{}, 149), payInfo.getOrderId());
                            cpDefInfo.put(StringDecoder2.decode(new byte[]{}, 119), payInfo.getExtra());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String appDefInfo = cpDefInfo.toString();
                        pa.put(StringDecoder.decode(new byte[]{}, 150), appDefInfo);

                        //获取签名
                        appDefInfo = StringDecoder.decode(new byte[]{}, 65) + cpDefInfo.toString();
                        Logger.d(StringDecoder.decode(new byte[]{}, 186), appDefInfo);
                        // The signature covers the map pa as filled above, so every field must be
                        // added before this call.
                        signature = SignUtils.sign(pa, notifyUrl);

                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        builder.setProductName(payInfo.getProductName())
                                .setProductDesc(payInfo.getProductName())
                                .setCpOrderNo(cpOrderNo)
                                .setNotifyUrl(extData)
                                .setOrderAmount("" + payInfo.getPrice())
                                .setVivoSignature(signature)
                                .setAppId(appId)
                                .setExtInfo(cpDefInfo.toString())
                                .setExtUid(extUid);
                        VivoPayInfo vivoPayInfo = builder.build();
                        String parameter = StringDecoder2.decode(new byte[]{}, 198) + vivoPayInfo.toMapParams().toString();
                        Logger.e(StringDecoder.decode(new byte[]{}, 243), parameter);
                        // The outcome arrives in payCallback, which ends the payment through
                        // onPayFinish except for result -100.
                        VivoUnionSDK.payV2(AppContextHolder.getInstance().getActivity(), vivoPayInfo, payCallback);
                    }
                }, 500);
            }
        }
    }

}
