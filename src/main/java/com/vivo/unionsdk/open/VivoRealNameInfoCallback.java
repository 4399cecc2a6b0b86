package com.vivo.unionsdk.open;

/** Real-name info of the logged-in account. */
public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
