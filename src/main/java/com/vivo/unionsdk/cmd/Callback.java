package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;

/** A command that the service app sends back to the game, identified by its code. */
public abstract class Callback {

    private final int cmdCode;
    private JSONObject params = new JSONObject();

    protected Callback(int cmdCode) {
        this.cmdCode = cmdCode;
    }

    public int getCmdCode() {
        return cmdCode;
    }

    void setParams(JSONObject params) {
        this.params = params == null ? new JSONObject() : params;
    }

    public String getParam(String key) {
        return params.isNull(key) ? null : params.optString(key, null);
    }

    Iterator<String> keys() {
        return params.keys();
    }

    /** Runs the command; isGameContext is true when it came from the service into the game's process. */
    public abstract void doExec(Context context, boolean isGameContext);
}
