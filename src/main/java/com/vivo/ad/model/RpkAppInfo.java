package com.vivo.ad.model;

import org.json.JSONObject;

/** The quick app (rpk) that an rpk ad opens. */
public class RpkAppInfo extends AppAdInfo {
    public RpkAppInfo(JSONObject json) {
        super(json);
    }
}
