package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/** Asks the service app whether the account passed verification; it answers with command 50202 (PayStatusCallback). */
public class RequestParams extends BaseCommand {
    public static final int CODE = 50202;

    public RequestParams() {
        super(CODE);
    }

    public void setParams(HashMap<String, String> params) {
        putAll(params);
    }
}
