package com.vivo.unionsdk.open;

/** The player's answer to the exit confirmation. */
public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
