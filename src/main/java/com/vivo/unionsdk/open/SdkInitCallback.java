package com.vivo.unionsdk.open;

/** Told when the SDK's client has finished its start. */
public interface SdkInitCallback {
    void onInitFinished();
}
