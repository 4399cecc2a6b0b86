package com.vivo.unionsdk.open;

/** Result of filling in real-name info (1 done, 2 not done). */
public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
