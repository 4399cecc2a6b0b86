package com.vivo.unionsdk.open;

/** Whether game vibration is available (0 yes, 1 not ready, 2 not supported). */
public interface VibrateStatusCallback {
    void onReceivedVibrateStatus(int status);
}
