/*
 * Serves the real-name call by asking the client for real-name info and turning either outcome
 * into a string map passed to the call's own callback.
 */
package com.vivo.unionsdk.call;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class RealNameHandler implements CallHandler {
    @Override
    public void handle(ISdkClient iSdkClient, final SdkCall sdkCall) {
        // The cast throws ClassCastException if the call was made with a context that is not an
        // Activity.
        Activity activity = (Activity) sdkCall.getContext();
        iSdkClient.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean needCheck, int blackType) {
                Map<String, String> result = new HashMap<String, String>();
                // The success map holds a flag set to true plus needCheck and blackType as
                // strings, which the receiving side parses back.
                result.put(StringDecoder2.decode(new byte[]{},35),String.valueOf(true));
                result.put(StringDecoder2.decode(new byte[]{},33), String.valueOf(needCheck));
                result.put(StringDecoder.decode(new byte[]{},86), String.valueOf(blackType));
                sdkCall.getCallback().onSdkResult(result);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> result = new HashMap<String, String>();
                // The failure map holds a single entry set to true and carries no needCheck or
                // blackType.
                result.put(StringDecoder2.decode(new byte[]{},113), String.valueOf(true));
                sdkCall.getCallback().onSdkResult(result);
            }
        });
    }
}
