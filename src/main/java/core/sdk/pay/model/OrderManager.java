package core.sdk.pay.model;

import android.content.Context;
import android.content.SharedPreferences;

import ad.manager.core.AppContextHolder;
import ad.report.HandlerUtils;
import app.base.impl.transport.log.Logger;
import core.sdk.pay.order.OrderRecord;
import core.sdk.pay.order.ReplayData;
import core.sdk.pay.order.ReplayResult;
import core.sdk.pay.replay.ReplayCallback;

/**
 * Keeps the paid orders (by the platform's transaction number) until they are delivered, and checks each
 * new payment against replay: an order whose transaction was completed before is not delivered again.
 * The first argument of each call names the channel (for the log).
 */
public final class OrderManager {

    private static final String TAG = "OrderManager";
    private static final String PREFS = "pay_orders";
    private static final String ORDER = "order_";
    private static final String DONE = "done_";
    private static final OrderManager INSTANCE = new OrderManager();

    private ReplayCallback replayCallback;

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setReplayCallback(ReplayCallback callback) {
        replayCallback = callback;
    }

    /** A payment went through: checks it against replay, then tells the replay callback (on the main thread). */
    public void recordPaid(String channel, final String transNo) {
        Logger.d(TAG, channel + " paid " + transNo);
        final boolean fresh = !prefs().getBoolean(DONE + transNo, false);
        HandlerUtils.post3(new Runnable() {
            @Override
            public void run() {
                if (replayCallback != null) {
                    replayCallback.onResult(new ReplayResult(fresh), new ReplayData(transNo));
                }
            }
        });
    }

    public void saveOrder(String channel, OrderRecord record) {
        prefs().edit().putString(ORDER + record.getTransNo(), record.getOrderNo()).apply();
    }

    public OrderRecord findOrder(String channel, String transNo) {
        String orderNo = prefs().getString(ORDER + transNo, null);
        return orderNo == null ? null : new OrderRecord.Builder().setOrderNo(orderNo).setTransNo(transNo).build();
    }

    public void removeOrder(String channel, String transNo) {
        prefs().edit().remove(ORDER + transNo).apply();
    }

    public void markComplete(String channel, String transNo) {
        Logger.d(TAG, channel + " complete " + transNo);
        prefs().edit().putBoolean(DONE + transNo, true).apply();
    }
}
