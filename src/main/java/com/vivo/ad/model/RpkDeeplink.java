/*
 * Reads url and status through Deeplink unchanged; it declares nothing more.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

public class RpkDeeplink extends Deeplink {
    public RpkDeeplink(JSONObject json) {
        super(json);
    }
}
