/*
 * Fallback handler for call names the factory does not match: it only logs an error ending with
 * the call's name and never invokes the call's callback.
 */
package com.vivo.unionsdk.call;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class LogCallHandler implements CallHandler {
    @Override
    public void handle(ISdkClient iSdkClient, SdkCall sdkCall) {
        LOG.e(StringDecoder2.decode(new byte[]{},61), StringDecoder.decode(new byte[]{},139)+sdkCall.getCall());
    }
}
