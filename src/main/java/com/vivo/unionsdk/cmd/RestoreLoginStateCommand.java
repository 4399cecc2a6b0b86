package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.model.PluginDetail;

/** Restores the login of an account the game had before the service reconnected. */
public class RestoreLoginStateCommand extends BaseCommand {

    public static final int CODE = 10009;

    public RestoreLoginStateCommand() {
        super(CODE);
    }

    public void setCommandPrams(PluginDetail detail) {
        putAll(detail.toMap());
    }

    public void addParentParam(PluginDetail parent) {
        put("parent", new org.json.JSONObject(parent.toMap()));
    }
}
