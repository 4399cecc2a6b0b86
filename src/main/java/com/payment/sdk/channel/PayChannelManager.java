package com.payment.sdk.channel;

import android.content.Context;

import com.garlatix.o.pay.VivoPayChannel;

import app.base.impl.transport.log.Logger;

/** Creates the pay channel for the pay type that the app's pay part names, and keeps it. */
public final class PayChannelManager {

    private static BasePayChannel channel;

    private PayChannelManager() {
    }

    /** Creates the channel for the pay type (once) and initialises it with the context. */
    public static synchronized BasePayChannel init(Context context, int payType) {
        if (channel == null) {
            if (payType != VivoPayChannel.PAY_TYPE) {
                Logger.w("PayChannelManager", "no channel for pay type " + payType);
                return null;
            }
            channel = new VivoPayChannel();
        }
        boolean ok = channel.init(context);
        Logger.i("PayChannelManager", "channel " + payType + " init " + ok);
        return channel;
    }

    public static synchronized BasePayChannel get() {
        return channel;
    }
}
