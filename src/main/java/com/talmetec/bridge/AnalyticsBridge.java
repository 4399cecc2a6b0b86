/*
 * Adapts a generic analytics interface onto the StatReporter singleton. Lifecycle callbacks start,
 * initialise, resume, pause and destroy that reporter. Event calls pass through progressively
 * richer overloads (name, then name plus label, then a parameter map) until trackEvents hands them
 * to sendReport. Level progress becomes reportAction with a numeric code, and custom, real-time,
 * crash, account and common-parameter calls are forwarded unchanged. Payment, purchase, bonus,
 * profile, debug, OpenGL and activity-result callbacks have empty bodies, so those calls are
 * dropped here.
 */
package com.talmetec.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import sdk.core.analytics.AnalyticsAdapter;
import app.net.api.http.task.StatReporter;
import app.base.impl.transport.log.Logger;
import codec.text.bytes.util.support.StringDecoder2;

public class AnalyticsBridge extends AnalyticsAdapter {
    @Override
    public boolean init(Context context) {
        // Returns true whatever happens in start, because nothing here catches an exception it
        // throws.
        StatReporter.getInstance().start(context);
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
        StatReporter.getInstance().initActivity();
    }

    @Override
    public void onDestroy(Activity activity) {
        StatReporter.getInstance().destroy();
    }

    @Override
    public void onResume(Activity activity) {
        StatReporter.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        StatReporter.getInstance().onPause(activity);
    }

    @Override
    public void event(final Context context, final String pevent)
    {
        // Passes an empty label, which the next overload treats as having no label, so the event
        // reaches the map overload with an empty map.
        event(context,pevent,"");
    }

    @Override
    public void event(Context context, String pevent, String label) {
        try {
            // The event name doubles as the label's key; for example, event(ctx, "login",
            // "google") sends {"login": "google"]. A null or empty label leaves the map empty. Any
            // throwable is printed and swallowed, so a failure does not reach the caller.
            HashMap<String,String> items = new HashMap<String, String>();
            if(!TextUtils.isEmpty(label))
                items.put(pevent, label);
            event(context, pevent, items);
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void event(Context context, String event, HashMap<String, String> params) {
        try {
            // Copies the String values into an Object-valued map because trackEvents takes
            // Map<String, Object>. A null params makes putAll throw, and the catch below logs that
            // instead of rethrowing it.
            HashMap<String,Object> items = new HashMap<String,Object>();
            items.putAll(params);
            trackEvents(event, items);
        } catch (Throwable e) {
            e.printStackTrace();
            // The error goes through Logger as well as the stack trace, with the exception
            // appended to the message.
            Logger.logError(StringDecoder2.decode(new byte[]{},200), StringDecoder2.decode(new byte[]{}, 84) + e);
        }
    }

    @Override
    public void eventValue(Context context, String event, HashMap<String, String> params, int label) {

    }

    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setDebugMode(boolean enableDebug) {

    }

    @Override
    public void applicationOnCreate(Application application) {
        StatReporter.getInstance().recordInstallTime();
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        StatReporter.getInstance().init(application);
    }

    @Override
    public void setPlayerLevel(int level) {

    }

    @Override
    public void pay(double cash, double virtual, int payChannel) {

    }

    @Override
    public void pay(double cash, String item, int amount, double price, int payChannel) {

    }

    @Override
    public void buy(String item, int amount, double price) {

    }

    @Override
    public void use(String item, int amount, double price) {

    }

    @Override
    public void bonus(double virtualCurrencyAmount, int channel) {

    }

    @Override
    public void bonus(String item, int amount, double price, int channel) {

    }

    @Override
    public void startLevel(String level) {
        // Level codes are 0 for start, 1 for finish and -1 for fail. Start has no third value, so
        // it sends an empty string.
        StatReporter.getInstance().reportAction(0, level, "");
    }

    @Override
    public void finishLevel(String level, String duration) {
        // The duration string is passed through as reportAction's third argument without parsing.
        StatReporter.getInstance().reportAction(1, level, duration);
    }

    @Override
    public void failLevel(String level, String reason) {
        // The failure reason goes in the same slot that finishLevel uses for duration.
        StatReporter.getInstance().reportAction(-1, level, reason);
    }


    @Override
    public void profileSignIn(String uid) {
    }

    @Override
    public void profileSignIn(String provider, String uid) {
    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void trackCustomParameter(String message) {
        // A free-form message goes straight to logMessage, with no map built.
        StatReporter.getInstance().logMessage(message);
    }

    @Override
    public void realTimeUpload(String event, HashMap<String, Object> items) {
        // Real-time and crash uploads take an Object map directly, bypassing the String-map event
        // overloads and their synchronisation.
        StatReporter.getInstance().sendRealTimeReport(event, items);
    }

    @Override
    public void crashUpload(String event, HashMap<String, Object> items) {
        StatReporter.getInstance().reportEvent(event, items);
    }

    @Override
    public void setOpenGLContext(GL10 myGL10) {
    }

    @Override
    public void setAccountId(String id) {
        // The account id is persisted through saveString, with no check for null or empty values.
        StatReporter.getInstance().saveString(id);
    }

    /**
     * Static, so it can be called without an instance. It holds the class lock while sendReport
     * runs.
     */
    public static synchronized void trackEvents(final String event, final Map<String, Object> map){
        StatReporter.getInstance().sendReport(event, map);
    }

    @Override
    public void trackCommonParameter(final Map<String, Object> map) {
        // Common parameters are uploaded as given, not merged into individual events here.
        StatReporter.getInstance().upload(map);
    }
}
