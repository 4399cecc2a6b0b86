package com.vivo.unionsdk.open;

/** Login, logout and cancelled login of the account service. */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String name, String openId, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
