/*
 * Tracks payment orders that the game has not yet confirmed. requestOrderStatus posts device,
 * package and login fields to the order-status URL, and its parser passes the returned order array
 * to handleOrderResults. handleOrderResults turns each entry into an OrderResultInfo, reports the
 * batch, replaces the transaction-number cache and hands the list to the handler. hasAnyCached
 * compares later lists against that cache, which is shared state owned by this instance.
 * sendCompleteOrder and reportOrders send the same joined string of at most 100 transaction
 * numbers, through a command and an HTTP report respectively.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account2.LoginManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.report.ReportParams;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.web.CookieHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 缺单信息管理类
 */

public class MissOrderManager {
    /**
     * 订单信息本地缓存
     */
    private final List<String> cachedTransNos = new ArrayList<>();
    /**
     * MissOrderEventHandler，处理查询到的缺单
     */
    private MissOrderEventHandler handler;
    /**
     * Context
     */
    private Context context;

    /**
     * 构建MissOrderManager的实例对象
     *
     * @param context Context
     * @param handler MissOrderEventHandler，处理查询到的缺单
     */
    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        // The handler may be null; handleOrderResults then returns without parsing, reporting or
        // caching anything.
        this.context = context;
        this.handler = handler;
    }

    /**
     * 合并订单单号，最多合并前100个
     *
     * @param transNos 订单单号list
     * @return 合并字符串
     */
    private String joinTransNos(List<String> transNos) {
        // Callers check the result with TextUtils.isEmpty, so null here means nothing is sent.
        if (transNos == null || transNos.isEmpty()) {
            return null;
        }

        // Only the first 100 positions are examined, and empty entries among them still use up a
        // slot. For example, 150 numbers with 10 empty ones in the first 100 join to 90 numbers,
        // and the last 50 are dropped.
        int len = Math.min(transNos.size(), 100);
        StringBuffer orderNos = new StringBuffer();
        for (int i = 0; i < len; i++) {
            // Skipping empty entries prevents doubled separators. If every examined entry is
            // empty, the result is an empty string, which callers also treat as nothing to send.
            if (TextUtils.isEmpty(transNos.get(i))) {
                continue;
            }
            // The separator is added only between kept numbers, with none leading or trailing.
            if (orderNos.length() > 0) {
                orderNos.append(StringDecoder.decode(new byte[]{}, 196));
            }
            orderNos.append(transNos.get(i));
        }

        return orderNos.toString();
    }

    /**
     * 本地缓存检查
     *
     * @param transNos List 订单流水ID列表
     * @return boolean, TRUE表示找到其中至少一条
     */
    public boolean hasAnyCached(List<String> transNos) {
        // An empty cache, or a null or empty argument, returns false before any comparison is
        // made.
        if (cachedTransNos.size() == 0 || transNos == null || transNos.size() == 0) {
            return false;
        }
        // This is true when the two lists share at least one number. Any exception is logged and
        // falls through to false.
        try {
            // Collections.disjoint：指定的Collection完全不包含访问者指定的Collection的元素时返回true
            // 只要有“一条”匹配则返回FALSE
            return !Collections.disjoint(transNos, cachedTransNos);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 148), e);
        }

        return false;
    }

    /**
     * 告知服务器已完成的订单单号
     *
     * @param transNos 订单单号
     */
    public void sendCompleteOrder(List<String> transNos) {
        // Nothing is sent when no non-empty number remains within the first 100.
        String orderNos = joinTransNos(transNos);
        if (TextUtils.isEmpty(orderNos)) {
            return;
        }
        SendCompleteOrderCommand cmd = new SendCompleteOrderCommand();
        cmd.setParams(orderNos);
        // The command is addressed by the host app's package name.
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
    }

    /**
     * 缓存已经处理的订单单号
     *
     * @param transNos 订单单号
     */
    public void updateCache(List<String> transNos) {
        try {
            if (transNos != null) {
                // The cache is replaced rather than merged, so hasAnyCached only sees the latest
                // batch. A null argument leaves the old cache in place.
                cachedTransNos.clear();
                cachedTransNos.addAll(transNos);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 186), e);
        }
    }

    /**
     * 告知后台sdk获取到的游戏订单单号
     *
     * @param transNos 订单单号
     */
    public void reportOrders(List<String> transNos, String gameId) {
        // This uses the same joining and empty check as sendCompleteOrder.
        String orderNos = joinTransNos(transNos);
        if (TextUtils.isEmpty(orderNos)) {
            return;
        }

        HashMap<String, String> body = new HashMap<String, String>();
        ReportParams.addDeviceIds(body, context);

        String sdkVersion = Helpers.formatPackageVersion(context);
        body.put(StringDecoder.decode(new byte[]{}, 236), sdkVersion);
        body.put(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 175));

        String packageName = context.getPackageName();
        body.put(StringDecoder2.decode(new byte[]{}, 101), packageName);

        int sdkInt = Build.VERSION.SDK_INT;
        // The device identifier is only added below API level 29. On newer systems the key is
        // absent from the body.
        if (sdkInt < 29) {
            String imei = Device.getImei(context);
            body.put(StringDecoder2.decode(new byte[]{}, 116), imei);
        }

        String model = Device.getProductName();
        body.put(StringDecoder2.decode(new byte[]{}, 249), model);

        body.put(StringDecoder.decode(new byte[]{}, 11), orderNos);
        // The auth value comes from the stored pay info. Its key is omitted when nothing can be
        // parsed from it.
        PluginDetail pluginDetail = CookieHelper.parsePayInfo(SdkConstants.PAY_INFO_KEY);
        if (pluginDetail != null) {
            String authCode = pluginDetail.getIdentifier();
            body.put(StringDecoder.decode(new byte[]{}, 104), authCode);
        }

        body.put(StringDecoder.decode(new byte[]{}, 201), gameId);

        // The report is fire-and-forget: both callbacks only log, and the parser returns an empty
        // DataResponse regardless of the reply.
        DataLoader.requestData(SdkConstants.REPORT_ORDERS_URL, body, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 124));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 79));
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject response) {
                return new DataResponse();
            }
        });
    }

    /**
     * 查询订单
     */
    public void queryOrders() {
        // This only sends the query command to the server for this package; nothing here waits for
        // a reply.
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    /**
     * 告知后台获取游戏的订单号
     */
    public void requestOrderStatus(String transNos, String channel) {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        ReportParams.addDeviceIds(requestParams, context);

        String sdkVersion = Helpers.formatPackageVersion(context);
        requestParams.put(StringDecoder2.decode(new byte[]{}, 255), sdkVersion);
        requestParams.put(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 48));

        String packageName = context.getPackageName();
        requestParams.put(StringDecoder2.decode(new byte[]{}, 123), packageName);

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 29) {
            String imei = Device.getImei(context);
            requestParams.put(StringDecoder.decode(new byte[]{}, 74), imei);
        }

        String model = Device.getProductName();
        requestParams.put(StringDecoder2.decode(new byte[]{}, 42), model);
        // Unlike reportOrders, the auth value here comes from the current login result and is
        // omitted when there is none.
        PluginDetail authParams = LoginManager.getInstance().getLoginResult();
        if (authParams != null) {
            String authCode = authParams.getIdentifier();
            requestParams.put(StringDecoder.decode(new byte[]{}, 130), authCode);
        }

        requestParams.put(StringDecoder.decode(new byte[]{}, 229), channel);
        // Both listener callbacks only log. The real handling happens inside the parser below,
        // which returns null on every path.
        DataLoader.requestData(SdkConstants.ORDER_STATUS_URL, requestParams, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 28));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 20));
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject response) throws JSONException {
                JSONArray ordersJson = response.getJSONArray(StringDecoder.decode(new byte[]{}, 66));
                // 校验数组的合法性
                if (ordersJson == null) {
                    LOG.e(StringDecoder2.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 186));
                    return null;
                }

                // The array is re-serialised so that handleOrderResults can also serve callers
                // that already hold a raw JSON string.
                handleOrderResults(ordersJson.toString());
                return null;
            }
        });
    }

    /**
     * Parses a JSON array string of orders, then reports, caches and delivers them in that order.
     * An empty string returns immediately.
     */
    public void handleOrderResults(String ordersJsonStr) {
        if (TextUtils.isEmpty(ordersJsonStr)) {
            return;
        }

        // 回调执行
        if (handler != null) {
            // A missing field in any element throws JSONException, which abandons the whole batch:
            // nothing is reported, cached or passed to the handler.
            try {
                List<OrderResultInfo> orders = new ArrayList<OrderResultInfo>();
                List<String> transNos = new ArrayList<String>();
                JSONArray ordersJson = new JSONArray(ordersJsonStr);
                StringBuilder reportStr = new StringBuilder();
                // Each element must be an object carrying three string fields: two build the
                // OrderResultInfo and one feeds the report string.
                for (int i = 0; i < ordersJson.length(); i++) {
                    JSONObject orderJson = (JSONObject) ordersJson.get(i);
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder()
                            .cpOrderNumber(orderJson.getString(StringDecoder2.decode(new byte[]{}, 214)))
                            .transNo(orderJson.getString(StringDecoder.decode(new byte[]{}, 0)))
                            .build();
                    orders.add(orderResultInfo);
                    transNos.add(orderResultInfo.getTransNo());
                    reportStr.append(orderJson.getString(StringDecoder.decode(new byte[]{}, 119)));
                    // The separator goes between entries only, so three orders give a, sep, b,
                    // sep, c.
                    if (i < ordersJson.length() - 1) {
                        reportStr.append(StringDecoder2.decode(new byte[]{}, 180));
                    }
                }

                // An empty array ends here, with no report, no cache change and no handler call.
                if (orders.isEmpty()) {
                    return;
                }

                PayReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 65), new String[]{reportStr.toString()});
                // The cache is updated before handler.process runs, so hasAnyCached already
                // matches this batch while the handler executes.
                this.updateCache(transNos);
                this.handler.process(orders);
            } catch (JSONException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 230), e.getMessage());
            }
        }
    }

}
