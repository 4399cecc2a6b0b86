/*
 * Parses url and status exactly as Deeplink does and adds no fields.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

public class NormalDeeplink extends Deeplink {
    public NormalDeeplink(JSONObject json) {
        super(json);
    }
}
