package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service app for the verification order; it answers with command 50203 (PayOrderCallback). */
public class PayRequest extends BaseCommand {
    public static final int CODE = 50203;

    public PayRequest() {
        super(CODE);
    }

    public void setParams(Map<String, String> params) {
        putAll(params);
    }
}
