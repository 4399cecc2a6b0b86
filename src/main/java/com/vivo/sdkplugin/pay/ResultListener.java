package com.vivo.sdkplugin.pay;

/** Receives the service app's result code for a verification query (0 passed, -500 must verify). */
public interface ResultListener {
    void onResult(int code);
}
