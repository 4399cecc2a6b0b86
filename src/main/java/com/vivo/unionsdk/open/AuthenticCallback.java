package com.vivo.unionsdk.open;

/** Result of the real-name / anti-addiction check. */
public interface AuthenticCallback {
    void verifyOk();

    void verifyFailed(int code);
}
