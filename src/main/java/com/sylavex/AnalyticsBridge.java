/*
 * Analytics channel that sends events to the `EventReporter` singleton. The name-only and
 * name-value overloads both reach the map overload: a value becomes a one-pair map keyed by the
 * event name. `init` reports success, and the lifecycle and pay callbacks ignore their calls.
 */
package com.sylavex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import sdk.core.analytics.report.event.EventReporter;
import sdk.core.channel.AnalyticsChannel;

public class AnalyticsBridge extends AnalyticsChannel {

    @Override
    public void event(Context context, String str) {
        // An empty value leaves the map empty, so only the event name is reported.
        event(context, str, "");
    }

    @Override
    public void event(Context context, String str, String str2) {
        // Catches any `Throwable` from building the map or reporting, and prints it; calls made
        // straight to the map overload have no such catch.
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(str2)) {
                // For example, `event(ctx, "level", "3")` reports `{"level":"3"}` under "level".
                hashMap.put(str, str2);
            }
            event(context, str, hashMap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String str, HashMap<String, String> hashMap) {
        EventReporter.getInstance().onEvent(str, hashMap);
    }

    @Override
    public boolean init(Context context) {
        // Returns true without doing any setup.
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    /**
     * Both pay overloads discard their arguments.
     */
    @Override
    public void pay(double cost, double amount, int from) {

    }

    @Override
    public void pay(double cost, String productName, int number, double pay, int from) {

    }
}
