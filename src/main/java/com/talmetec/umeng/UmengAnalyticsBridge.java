/*
 * Forwards analytics to the Umeng SDK through MobclickAgent and UMGameAgent. Only the map overload
 * of event does real work. It chooses a label from a fixed set of event names and copies params
 * into an Object map, skipping one key and turning some values into Integers. It then adds app and
 * device attributes from DeviceInfo2, passes the result through UmengAnalytics.buildParams, and
 * sends one or two onEventObject calls. init delegates setup to UmengAnalytics.initAnalytics, the
 * pay overloads go to UMGameAgent, and the remaining callbacks are empty.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.base.impl.transport.log.Logger;
import app.cache.events.AnalyticsProvider;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;
import app.analytics.UmengAnalytics;

public class UmengAnalyticsBridge extends AnalyticsProvider {
    private final static String placeholder = null;
    @Override
    public void event(Context context, String pevent) {}

    @Override
    public void event(Context context, String pevent, String label) {}

    @Override
    public void event(Context context, String pevent, HashMap<String, String> params)
    {
        Logger.log(StringDecoder2.decode(new byte[] {}, 173), StringDecoder.decode(new byte[] {}, 63) + pevent);

        HashMap<String, Object> items = new HashMap<String, Object>();
        // The label stays empty unless pevent matches one of the six names below, and an empty
        // label selects the plain send at the end.
        String label="";
        // pevent must not be null, because equals is called on it here and nothing in this method
        // catches the exception.
        if(pevent.equals(StringDecoder.decode(new byte[] {}, 166))) {
            label=StringDecoder.decode(new byte[] {}, 36);
        }else if(pevent.equals(StringDecoder2.decode(new byte[] {}, 237))) {
            label=StringDecoder.decode(new byte[] {}, 218);
        }else if(pevent.equals(StringDecoder2.decode(new byte[] {}, 132))) {
            label=StringDecoder2.decode(new byte[] {}, 254);
        }else if(pevent.equals(StringDecoder.decode(new byte[] {}, 226))) {
            label=StringDecoder.decode(new byte[] {}, 155);
        }else if(pevent.equals(StringDecoder2.decode(new byte[] {}, 135))) {
            label=StringDecoder2.decode(new byte[] {}, 61);
        }else if(pevent.equals(StringDecoder.decode(new byte[] {}, 93))) {
            label=StringDecoder2.decode(new byte[] {}, 224);
        }
        // params must not be null. Its keys are visited in HashMap order, which does not matter
        // because each key is copied independently.
        for (String submit : params.keySet()) {
            String pubValue = "";
            // One key is left out of the copied attributes entirely, although it may still be read
            // from params when building event names.
            if (StringDecoder.decode(new byte[] {}, 2).equals(submit)) {
                continue;
            }
            pubValue = (String) params.get(submit);
            // values of matching keys are sent as integers when they parse as one
            if(submit.contains(StringDecoder2.decode(new byte[] {}, 117)) && !TextUtils.isEmpty(pubValue))
            {
                try {
                    // Integer.valueOf accepts only whole numbers within int range. For example,
                    // "12" becomes 12, while "1.5" or "3000000000" throw and are kept as strings
                    // by the catch.
                    items.put(submit, Integer.valueOf(pubValue));
                } catch (Exception e) {
                    items.put(submit, pubValue);
                }
            }else {
                items.put(submit, pubValue);
            }
        }
        // These attributes are added after params, so they overwrite any params entry with the
        // same key.
        items.put(StringDecoder2.decode(new byte[] {}, 225), DeviceInfo2.getAppSignature());
        items.put(StringDecoder.decode(new byte[] {}, 187), DeviceInfo2.getContextLabel());
        items.put(StringDecoder2.decode(new byte[] {}, 69), DeviceInfo2.getDeviceHash());
        // These two attributes are added only when non-empty, so they never appear as blank
        // values.
        if(!TextUtils.isEmpty(DeviceInfo2.getCachedIdentifier()))
            items.put(StringDecoder2.decode(new byte[] {}, 123), DeviceInfo2.getCachedIdentifier());
        if(!TextUtils.isEmpty(DeviceInfo2.getStoredString()))
            items.put(StringDecoder.decode(new byte[] {}, 51), DeviceInfo2.getStoredString());
        Logger.log(StringDecoder2.decode(new byte[] {}, 15), StringDecoder.decode(new byte[] {}, 193) + pevent+ StringDecoder2.decode(new byte[] {}, 79) + label + StringDecoder.decode(new byte[] {}, 181) + items.toString());
        // Only the map returned by buildParams reaches Umeng, not items itself.
        HashMap rst = UmengAnalytics.buildParams(items);
        // A labelled event builds its name from a prefix, a params value, a separator and the
        // label. A missing params key is concatenated as the text "null".
        if(label.length() > 0) {
            // Three event names get an extra event with a shorter name before the general labelled
            // event, so they produce two onEventObject calls.
            if(pevent.equals(StringDecoder2.decode(new byte[] {}, 4)) || pevent.equals(StringDecoder.decode(new byte[] {}, 87)) || pevent.equals(StringDecoder2.decode(new byte[] {}, 52)))
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[] {}, 72)+params.get(StringDecoder.decode(new byte[] {}, 217))+ StringDecoder.decode(new byte[] {}, 36)+label, rst);
            String level = params.get(StringDecoder2.decode(new byte[] {}, 130));
            // When the label contains a certain substring, a fixed level string replaces the level
            // read from params.
            if(label.contains(StringDecoder2.decode(new byte[] {}, 201)))
                level = StringDecoder2.decode(new byte[] {}, 104);
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[] {}, 244)+params.get(StringDecoder2.decode(new byte[] {}, 57))+ StringDecoder.decode(new byte[] {}, 0)
                    +level+StringDecoder.decode(new byte[] {}, 57)+label, rst);
        } else {
            // Events without a label are sent under their own name with the built parameters.
            MobclickAgent.onEventObject(context, pevent,rst);
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean init(Context context) {
        Logger.log(StringDecoder2.decode(new byte[] {}, 194), StringDecoder2.decode(new byte[] {}, 224));
        // Returns true regardless of setup, and any exception from initAnalytics propagates to the
        // caller.
        UmengAnalytics.initAnalytics(context);
        return true;
    }

    @Override
    public void pay(double cash, double virtual, int payChannel) {
        // Both pay overloads forward their arguments to UMGameAgent unchanged, with no logging or
        // validation.
        UMGameAgent.pay(cash, virtual, payChannel);
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int payChannel) {
        UMGameAgent.pay(cash, item, amount, price, payChannel);
    }
}
