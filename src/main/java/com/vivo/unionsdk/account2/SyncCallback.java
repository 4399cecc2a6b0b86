package com.vivo.unionsdk.account2;

/** Told when the account cookies have been written to the web view. */
public interface SyncCallback {
    void onComplete();
}
