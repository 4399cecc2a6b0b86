/*
 * Describes one call into the SDK client by name, with an optional context and callback set in
 * chained calls. call hands this very object to the proxy client's doCall, so the context and
 * callback are to be set before call runs.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkClientManager;

/** A named call into the SDK's client, with its context and callback. */
public class SdkCall {

    private final String call;
    private Context context;
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The proxy is looked up at each call, not when the SdkCall is built.
     */
    public void call() {
        SdkClientManager.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
