// Stand-in (stubs/): the Umeng game analytics SDK, an outside analytics service; it records what it is given.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {

    public static Context context;

    public static void init(Context context) {
        UMGameAgent.context = context;
    }

    public static void pay(double cash, double coin, int source) {
        MobclickAgent.received.add("pay " + cash + " " + coin + " " + source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        MobclickAgent.received.add("pay " + cash + " " + item + " " + amount + " " + price + " " + source);
    }
}
