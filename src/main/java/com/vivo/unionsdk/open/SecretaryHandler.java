package com.vivo.unionsdk.open;

/** Receives the secretary's message count and availability. */
public interface SecretaryHandler {
    void onMessageCountChanged(int count);

    void onSecretaryEnable(boolean enable, int code);
}
