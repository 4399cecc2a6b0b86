package com.vivo.unionsdk.open;

/** Result of an agreement (sign) pay. */
public interface SignPayResultCallback {
    void onSignPayResult(int code, String message);
}
