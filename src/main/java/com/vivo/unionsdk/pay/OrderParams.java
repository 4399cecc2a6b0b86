package com.vivo.unionsdk.pay;

/** The account values that a web pay carries: serial number, verify code and channel code. */
public class OrderParams {

    private final String serialNo;
    private final String verifyCode;
    private final String channelCode;

    public OrderParams(String serialNo, String verifyCode, String channelCode) {
        this.serialNo = serialNo;
        this.verifyCode = verifyCode;
        this.channelCode = channelCode;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
