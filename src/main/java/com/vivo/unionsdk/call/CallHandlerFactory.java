/*
 * Routes an SdkCall by its name: one decoded name gets a RealNameHandler, and any other name gets
 * a LogCallHandler.
 */
package com.vivo.unionsdk.call;

import com.vivo.unionsdk.open.template.SdkCall;

import codec.text.bytes.util.support.StringDecoder;

public class CallHandlerFactory {
    public static CallHandler createHandler(SdkCall sdkCall) {
        String call = sdkCall.getCall();
        // getCall must not return null here, since equals is called on it.
        if (call.equals(StringDecoder.decode(new byte[]{},49))) {
            return new RealNameHandler();
        }
        return new LogCallHandler();
    }
}
