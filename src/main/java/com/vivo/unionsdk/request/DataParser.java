package com.vivo.unionsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a server's JSON answer into a DataResponse. */
public abstract class DataParser {

    public abstract DataResponse parseData(JSONObject json) throws JSONException;

    /** True when the answer's result code is not to be checked. */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
