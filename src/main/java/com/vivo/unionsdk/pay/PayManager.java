/*
 * Holds one payment session at a time in a lazily created singleton. pay or payWithType resets the
 * session and builds a parameter map from the order, the stored order params and the app's package
 * version. It appends the map to a base URL, keeps that URL and opens it through LoginManager.
 * resumePay reopens the kept URL, and setPayResult records the outcome. finishPay then hands the
 * result, or a default with code -1, to the caller's callback, reports it and resets.
 * setOrderParams or parseOrderParams must run before paying, or addOrderParams contributes
 * nothing.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.unionsdk.account2.LoginManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;
import com.vivo.unionsdk.web.CookieHelper;

import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PayManager {
    private static PayManager instance;
    private VivoPayCallback payCallback;
    /**
     * Set to true only after the pay URL is built, and cleared by reset; isPaying exposes it.
     */
    private boolean paying;
    /**
     * Not cleared by reset, only by release, so params from one login serve every later payment
     * until release.
     */
    private OrderParams orderParams;
    private OrderResultInfo resultInfo;
    private String payUrl;
    private VivoPayInfo payInfo;
    /**
     * Counts reopened pay pages that have not finished yet; finishPay spends one per call before
     * it delivers a result.
     */
    private int resumeCount;
    /**
     * Survives both reset and release, so a mode set once applies to every later payment.
     */
    private boolean debugMode;

    /**
     * Creates the instance on first use under the class lock, so concurrent first calls share one
     * object.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Ends the current session but keeps payCallback, orderParams and debugMode.
     */
    private void reset() {
        paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        resumeCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    public void release() {
        reset();
        orderParams = null;
    }

    /**
     * Sends one pay-opened event with a single fixed value.
     */
    private void reportPay(Context context) {
        String[] values = {StringDecoder.decode(new byte[]{}, 238)};
        PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 130), values);
    }

    /**
     * Replaces orderParams with whatever CookieHelper parses from the result string.
     */
    public void parseOrderParams(String result) {
        orderParams = CookieHelper.parseAuthResult(result);
    }

    /**
     * A null detail is ignored, which leaves any earlier order params in place. Otherwise the
     * params are built from the account id and auth token, and the login result is recorded too.
     */
    public void setOrderParams(PluginDetail pluginDetail) {
        if (pluginDetail == null) {
            return;
        }
        orderParams = new OrderParams(pluginDetail.getAccountId(), pluginDetail.getAccountId(),
                pluginDetail.getAuthToken());
        LoginManager.getInstance().setLoginResult(pluginDetail);
    }

    public void pay(final Activity context, VivoPayInfo order, VivoPayCallback callback) {
        // Resetting first drops any leftover result or resume count, so it cannot leak into this
        // session.
        reset();

        payCallback = callback;
        payInfo = order;
        PayReporter.reportPayInfo(context, order);
        // Starts from the order's own map; each later put replaces an entry with the same key.
        final Map<String, String> params = order.toMapParams();
        String key0 = StringDecoder2.decode(new byte[]{}, 253);
        String value0 = StringDecoder2.decode(new byte[]{}, 247);
        params.put(key0, value0);

        String orderAmount = order.getOrderAmount();
        params.put(StringDecoder2.decode(new byte[]{}, 14), orderAmount);

        String productDesc = order.getProductDesc();
        params.put(StringDecoder.decode(new byte[]{}, 26), productDesc);

        String key2 = StringDecoder.decode(new byte[]{}, 220);
        String value2 = StringDecoder2.decode(new byte[]{}, 39);
        params.put(key2, value2);

        // Which key/value pair is added depends on whether the caller supplied a transaction
        // number.
        if (TextUtils.isEmpty(order.getTransNo())) {
            String key3 = StringDecoder2.decode(new byte[]{}, 203);
            String value3 = StringDecoder2.decode(new byte[]{}, 23);
            params.put(key3, value3);
        } else {
            String key3 = StringDecoder.decode(new byte[]{}, 18);
            String value3 = StringDecoder.decode(new byte[]{}, 198);
            params.put(key3, value3);
        }
        // Adds serial number, verify code and channel code only when order params were set
        // earlier; otherwise the map is left unchanged.
        addOrderParams(params);

        String packageVersion = Helpers.formatPackageVersion(context);
        String key1 = StringDecoder.decode(new byte[]{}, 148);
        String val1 = packageVersion;
        params.put(key1, val1);

        key1 = StringDecoder2.decode(new byte[]{}, 195);
        val1 = StringDecoder.decode(new byte[]{}, 98);
        params.put(key1, val1);

        key1 = StringDecoder.decode(new byte[]{}, 21);
        // The value depends on setDebugMode, so a payment started after setDebugMode(true) sends
        // the first value.
        val1 = debugMode ? StringDecoder.decode(new byte[]{}, 144)
                : StringDecoder.decode(new byte[]{}, 253);
        params.put(key1, val1);

        Map<String, String> extraMap = order.getExtraMap();
        // Copies one extra-map entry under a different key only when the map exists and holds that
        // key; a null map adds nothing.
        if (extraMap != null && extraMap.containsKey(StringDecoder2.decode(new byte[]{}, 188))) {
            String key = StringDecoder2.decode(new byte[]{}, 188);
            String value = extraMap.get(key);
            String key4 = StringDecoder2.decode(new byte[]{}, 82);
            params.put(key4, value);
        }

        // Kept in a field so that resumePay can reopen exactly this URL without rebuilding the
        // map.
        payUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 31), params);
        paying = true;

        LoginManager.getInstance().openUrlInClient(context, payUrl, 1);
        reportPay(context.getApplicationContext());
    }

    /**
     * Does nothing if either the map or the stored order params are null.
     */
    private void addOrderParams(Map<String, String> params) {
        if (params == null || orderParams == null) {
            return;
        }
        String key = StringDecoder.decode(new byte[]{}, 178);
        String value = orderParams.getSerialNo();
        params.put(key, value);

        key = StringDecoder.decode(new byte[]{}, 86);
        value = orderParams.getVerifyCode();
        params.put(key, value);

        key = StringDecoder2.decode(new byte[]{}, 195);
        value = orderParams.getChannelCode();
        params.put(key, value);
    }

    /**
     * Follows the same steps as pay, with its own keys and base URL. It also sends the request
     * type and copies nothing from the extra map.
     */
    public void payWithType(Activity context, VivoPayInfo order,
                            VivoPayCallback callback, int requestType) {
        reset();

        payCallback = callback;
        payInfo = order;
        PayReporter.reportPayInfo(context, order);
        Map<String, String> params = order.toMapParams();

        String key0 = StringDecoder.decode(new byte[]{}, 160);
        String value0 = StringDecoder2.decode(new byte[]{}, 65);
        params.put(key0, value0);

        String key = StringDecoder.decode(new byte[]{}, 54);
        // The request type is sent as its decimal string, for example 2 becomes "2".
        String value = String.valueOf(requestType);
        params.put(key, value);

        String orderAmount = order.getOrderAmount();
        params.put(StringDecoder2.decode(new byte[]{}, 138), orderAmount);

        String productDesc = order.getProductDesc();
        params.put(StringDecoder.decode(new byte[]{}, 81), productDesc);

        String key2 = StringDecoder2.decode(new byte[]{}, 241);
        String value2 = StringDecoder2.decode(new byte[]{}, 60);
        params.put(key2, value2);

        String transNo = order.getTransNo();
        if (TextUtils.isEmpty(transNo)) {
            String key3 = StringDecoder2.decode(new byte[]{}, 13);
            String value3 = StringDecoder2.decode(new byte[]{}, 214);
            params.put(key3, value3);
        } else {
            String key3 = StringDecoder2.decode(new byte[]{}, 100);
            String value3 = StringDecoder.decode(new byte[]{}, 229);
            params.put(key3, value3);
        }
        addOrderParams(params);

        String packageVersion = Helpers.formatPackageVersion(context);
        String key1 = StringDecoder.decode(new byte[]{}, 70);
        String val1 = packageVersion;
        params.put(key1, val1);

        key1 = StringDecoder.decode(new byte[]{}, 39);
        val1 = StringDecoder2.decode(new byte[]{}, 177);
        params.put(key1, val1);

        key1 = StringDecoder2.decode(new byte[]{}, 108);
        val1 = debugMode ? StringDecoder.decode(new byte[]{}, 183)
                : StringDecoder2.decode(new byte[]{}, 186);
        params.put(key1, val1);

        payUrl = UrlHelpers.appendParams(StringDecoder2.decode(new byte[]{}, 141), params);
        paying = true;

        LoginManager.getInstance().openUrlInClient(context, payUrl, 1);
        reportPay(context.getApplicationContext());
    }

    /**
     * Reopens only when a URL and an order remain from an unfinished session. Each reopen raises
     * resumeCount, so the matching finishPay call is absorbed rather than delivered.
     */
    public void resumePay(Activity context) {
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            resumeCount++;
            LoginManager.getInstance().openUrlInClient(context, payUrl, 1);
        }
    }

    /**
     * Ignored unless a session with a callback is active. The recorded price comes from the stored
     * order, not from the caller.
     */
    public void setPayResult(int code, String cpOrderNo, String transNo) {
        if (payInfo != null && payCallback != null) {
            String str1 = StringDecoder.decode(new byte[]{}, 91);
            String info = str1 + code + StringDecoder2.decode(new byte[]{}, 162)
                    + cpOrderNo + StringDecoder.decode(new byte[]{}, 203) + transNo;
            String key = StringDecoder2.decode(new byte[]{}, 192);
            LOG.d(key, info);
            resultInfo = new OrderResultInfo.Builder()
                    .transNo(transNo)
                    .cpOrderNumber(cpOrderNo)
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(code)
                    .build();
        }
    }

    /**
     * Example: after pay and two resumePay calls, resumeCount is 2. The first finishPay makes it
     * 1, the second makes it 0, and only the third delivers the result.
     */
    public void finishPay(Context context) {
        // Each resumed pay page finishes once before the result is delivered
        if (resumeCount > 0) {
            resumeCount--;
        } else {
            // Without a recorded result, the caller still gets a result built from the order's own
            // numbers with code -1.
            if (resultInfo == null) {
                resultInfo = new OrderResultInfo.Builder()
                        .transNo(payInfo.getTransNo())
                        .cpOrderNumber(payInfo.getCpOrderNo())
                        .productPrice(payInfo.getOrderAmount())
                        .resultCode(-1)
                        .build();
            }
            payCallback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
            reportPayResult(context, resultInfo.getResultCode(), payInfo.getTransNo());

            String str = StringDecoder.decode(new byte[]{}, 111);
            String info = str + resultInfo.getResultCode()
                    + StringDecoder.decode(new byte[]{}, 95) + resultInfo.getTransNo();
            String key = StringDecoder.decode(new byte[]{}, 0);
            LOG.d(key, info);
            // Reset runs only after delivery, so a later finishPay without a new pay finds no
            // session state.
            reset();
        }
    }

    /**
     * Sends a fixed label, the result code as a string and the order's transaction number as event
     * values.
     */
    private void reportPayResult(Context context, int resultCode, String transNo) {
        String[] values = {StringDecoder2.decode(new byte[]{}, 225),
                String.valueOf(resultCode), transNo};
        PayReporter.reportEvent(context,
                StringDecoder2.decode(new byte[]{}, 208), values);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
