package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/** A link that opens the advertised app (or quick app) directly; status 1 = usable. */
public class Deeplink implements Serializable {
    private final String url;
    private final int status;

    public Deeplink(JSONObject json) {
        url = JsonParserUtil.getString("url", json);
        status = JsonParserUtil.getInt("status", json);
    }

    public String getUrl() { return url; }
    public int getStatus() { return status; }
}
