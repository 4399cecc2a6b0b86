/*
 * Implements the SDK client calls on top of BaseSdkClient, mostly by handing them to LoginManager,
 * PayManager, MissOrderManager and PayReporter, while several calls answer their callbacks with
 * fixed values. initSdk must run first in the main process, because it stores the context, app id
 * and start time that jumpTo, exit, the order calls and the reports read later.
 * registerOrderResultEventHandler then creates the order manager, which queryOrderResult requires
 * and reportOrderComplete uses when it is present. getRealNameInfo loads a record through
 * DataLoader and turns it into success or failure on the caller's callback.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account2.LoginManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;
import com.vivo.unionsdk.web.CookieHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SdkImpl extends BaseSdkClient {
    /**
     * Set only by initSdk in the main process and null until then; jumpTo, the exit report and the
     * order manager creation all read it.
     */
    private Context context;
    /**
     * Wall-clock millis taken at main-process init; exit subtracts it from the current time to
     * report the session length. It stays 0 if initSdk returned early.
     */
    private long initTime;
    /**
     * Passed to MissOrderManager with every order status request and order report.
     */
    private String appId;
    /**
     * Null until registerOrderResultEventHandler runs in the main process; while it is null,
     * queryOrderResult throws and reportOrderComplete returns early.
     */
    private MissOrderManager orderHandler;

    @Override
    @Deprecated
    public void fillRealNameInfo(final Activity activity, final FillRealNameCallback callback) {
        // do nothing
    }

    @Override
    public void initSdk(final Context context, final String appId, final Map<String, String> config,
                        final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
        // Base initialization always runs, even in a secondary process.
        super.initSdk(context, appId, config, sdkInitCallback, initCallback);
        // Secondary processes stop here after logging, so context, appId and initTime are never
        // set and the calls that depend on them cannot work there.
        if (notMainProcess) {
            LOG.d(StringDecoder.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 53));
            return;
        }
        LoginManager.getInstance().init(context, configInfo);
        this.context = context;
        this.appId = appId;
        PluginRegistry.getInstance().init(this.context);
        // Recorded just before the init report, so the same value goes into its parameters and
        // later marks the start of the duration that exit reports.
        initTime = System.currentTimeMillis();
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(initTime));
        reportParams.put(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 29));
        reportParams.put(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 11));
        PayReporter.reportWithParams(reportParams, context, 1,
                context.getPackageName(), null);
    }

    @Override
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        // Request parameters are the identifier and version from the PluginDetail parsed out of
        // SdkConstants.appKey, plus the shared account parameters that UrlHelpers appends.
        HashMap<String, String> params = new HashMap<>();
        PluginDetail payInfo = CookieHelper.parsePayInfo(SdkConstants.appKey);
        String packageName = payInfo.getIdentifier();
        params.put(StringDecoder.decode(new byte[]{}, 219), packageName);
        String versionCode = payInfo.getVersion();
        params.put(StringDecoder.decode(new byte[]{}, 204), versionCode);
        UrlHelpers.appendAccountGeneralParams(activity, params);
        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast holds because the parser below builds a RealNameInfo for every response
                // it parses.
                RealNameInfo info = (RealNameInfo) response;
                int status = info.getStatus();
                // Success passes true and the parsed status; every other outcome calls
                // onGetRealNameInfoFailed with no arguments.
                if (info.isSucceeded()) {
                    callback.onGetRealNameInfoSucc(true, status);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                callback.onGetRealNameInfoFailed();
            }
        };

        DataParser dataParser = new DataParser() {
            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }

            @Override
            public DataResponse parseData(JSONObject obj) {
                RealNameInfo info = new RealNameInfo();
                // Both values are read with JsonParser.getInt and stored unchanged; isSucceeded
                // later compares code with 200 and status with -1.
                int code = JsonParser.getInt(obj, StringDecoder.decode(new byte[]{}, 100));
                info.setCode(code);
                int status = JsonParser.getInt(obj, StringDecoder2.decode(new byte[]{}, 79));
                info.setStatus(status);
                return info;
            }
        };
        DataLoader.load(StringDecoder.decode(new byte[]{}, 60), params, dataLoadListener,
                dataParser);
    }

    @Override
    public PluginDetail getUserInfo(String key) {
        return LoginManager.getInstance().getLoginResult();
    }

    @Override
    public void login(final Activity activity) {
        // LoginTask receives this client and the activity, and runs on a worker thread instead of
        // the calling thread.
        ThreadUtils.runOnWorkerThread(new LoginTask(this, activity));
    }

    @Override
    public void queryVibrateStatus(final VibrateStatusCallback vibrateStatusCallback) {
        // Always answers with the fixed status 3 and makes no query.
        vibrateStatusCallback.onReceivedVibrateStatus(3);
    }

    @Override
    public void recharge(final Activity activity, final VivoRechargeInfo rechargeInfo,
                         final VivoPayCallback vivoPayCallback) {
        // No recharge is performed; the callback always receives -11 and a null second argument.
        vivoPayCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        PayManager.getInstance().pay(activity, payInfo, payCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback,
                         int payType) {
        // Same hand-off to PayManager as payV2, but the caller's payType is forwarded as well.
        PayManager.getInstance().payWithType(activity, payInfo, payCallback, payType);
    }

    @Override
    public void jumpTo(final VivoConstants.JumpType type) {
        // Every jump type gets the same short toast; this.context must already have been set by
        // initSdk.
        Toast.makeText(this.context, StringDecoder2.decode(new byte[]{}, 180), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void exit(Activity activity, final VivoExitCallback exitCallback) {
        // A missing activity or callback makes exit a silent no-op, and no callback fires.
        if (activity == null || exitCallback == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(StringDecoder.decode(new byte[]{}, 12))
                .setNegativeButton(StringDecoder2.decode(new byte[]{}, 245), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Negative button: close the dialog, then tell the caller that exit was
                        // cancelled.
                        dialog.cancel();
                        exitCallback.onExitCancel();
                    }
                }).setPositiveButton(StringDecoder.decode(new byte[]{}, 12), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Confirm order: the callback first, then PayManager is released, then an
                        // exit report with the current timestamp and the time since initTime, e.g.
                        // initTime 1000 and now 61000 give a duration of 60000.
                        exitCallback.onExitConfirm();
                        PayManager.getInstance().release();
                        long duration = System.currentTimeMillis() - initTime;
                        HashMap<String, String> reportParams = new HashMap<>();
                        reportParams.put(StringDecoder2.decode(new byte[]{}, 181), String.valueOf(System.currentTimeMillis()));
                        reportParams.put(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 163));
                        reportParams.put(StringDecoder.decode(new byte[]{}, 129), String.valueOf(duration));
                        PayReporter.reportWithParams(reportParams, context, 1,
                                context.getPackageName(), null);
                    }
                }).setCancelable(false).create();
        // Together with setCancelable(false), this means the dialog closes only through its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void registerSecretaryHandler(final Context context, final SecretaryHandler secretaryHandler) {
        // A null handler throws; otherwise the handler is told at once that the feature is
        // disabled, with the fixed value 4.
        if (secretaryHandler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 245));
        }
        secretaryHandler.onSecretaryEnable(false, 4);
    }

    @Override
    public void registerAccountCallback(Activity activity,
                                        final VivoAccountCallback accountCallback) {
        LoginManager.getInstance().registerCallback(activity, accountCallback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context,
                                                MissOrderEventHandler orderEventHandler) {
        // Order matters: in the main process a null context means initSdk has not run, so this
        // throws; in a secondary process context is always null, so this check is skipped and the
        // next one returns without creating a manager.
        if (this.context == null && !notMainProcess) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 87));
        }
        if (notMainProcess) {
            return;
        }
        // The manager is built from the stored init context, not the context argument, and
        // PayManager debug mode is switched on at each registration.
        orderHandler = new MissOrderManager(this.context, orderEventHandler);
        PayManager.getInstance().setDebugMode(true);
    }

    @Override
    public void queryOrderResult(final String transNo) {
        // Throws unless an order handler was registered in the main process.
        if (orderHandler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 147));
        }
        // The status request is queued on the UI thread while the event below is reported at once,
        // so the report does not wait for the request.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.requestOrderStatus(transNo, appId);
            }
        });
        PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 174),
                new String[]{StringDecoder.decode(new byte[]{}, 153)});
    }

    @Override
    public void reportOrderComplete(final List<String> transNos, boolean handled) {
        // Without a handler the call returns quietly and reports nothing, unlike queryOrderResult,
        // which throws.
        if (orderHandler == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.reportOrders(transNos, appId);
            }
        });
        // Joins the trans numbers with a separator between items only, e.g. three numbers give
        // number, separator, number, separator, number with no trailing separator; an empty list
        // gives an empty string.
        StringBuilder reportValueBuilder = new StringBuilder();
        for (int i = 0; i < transNos.size(); i++) {
            reportValueBuilder.append(transNos.get(i));
            if (i < transNos.size() - 1) {
                reportValueBuilder.append(StringDecoder2.decode(new byte[]{}, 216));
            }
        }
        // Evaluated on the calling thread, possibly before the queued reportOrders task has run.
        boolean hasOrderHandled = orderHandler.hasAnyCached(transNos);

        // Skipped when the joined value is empty; otherwise the event carries whether any of the
        // numbers were cached, along with the joined string.
        if (!TextUtils.isEmpty(reportValueBuilder.toString())) {
            PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 37),
                    hasOrderHandled ? StringDecoder2.decode(new byte[]{}, 92) : StringDecoder.decode(new byte[]{}, 182),
                    reportValueBuilder.toString());
        }
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        // Always reports failure with two empty strings.
        communityCallback.onCommunityResult(false,  "", "");
    }

    /**
     * 实名信息的实体类
     */
    public static class RealNameInfo extends DataResponse {
        /**
         * Filled from the response's status and code fields by the parser in getRealNameInfo.
         */
        public int status;
        public int code;

        /**
         * Private, so only code inside SdkImpl can create instances, namely the parser in
         * getRealNameInfo.
         */
        private RealNameInfo() {
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Both checks must pass: code 200 with status 5 gives true, while code 200 with status -1,
         * or code 500 with any status, gives false.
         */
        public boolean isSucceeded() {
            // request succs and has status
            return code == 200
                    && status != -1;
        }
    }

}
