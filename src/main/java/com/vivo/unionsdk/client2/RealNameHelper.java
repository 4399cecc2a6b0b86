/*
 * Starts the real-name SdkCall for an activity and turns the string map it receives back into a
 * typed success or failure callback.
 */
package com.vivo.unionsdk.client2;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class RealNameHelper {

    public static void queryRealNameInfo(Activity activity,final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                // false is passed as the default, so a map whose success entry is missing or
                // unreadable ends in onGetRealNameInfoFailed.
                boolean success = Helpers.stringToBoolean(result.get(StringDecoder.decode(new byte[]{},117)), false);
                if (success) {
                    boolean needCheck = Helpers.stringToBoolean(result.get(StringDecoder2.decode(new byte[]{},104)), false);
                    // Unreadable entries fall back to the defaults passed here: false for
                    // needCheck and 0 for blackType.
                    int blackType = Helpers.stringToInt(result.get(StringDecoder.decode(new byte[]{},238)), 0);
                    callback.onGetRealNameInfoSucc(needCheck, blackType);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        // The activity is passed as the call's context, which the real-name handler casts back to
        // Activity.
        SdkCall.newCall(StringDecoder2.decode(new byte[]{},4)).withContext(activity).setCallback(sdkCallback).call();
    }
}
