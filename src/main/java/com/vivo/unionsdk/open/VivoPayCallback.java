package com.vivo.unionsdk.open;

/** Result of a pay or recharge: 0 paid, -1 failed or cancelled, other codes from the cashier. */
public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo info);
}
