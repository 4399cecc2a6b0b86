/*
 * Extends Deeplink with an integer type, read from the same JSON object after the Deeplink
 * constructor runs, with 0 passed as the default argument.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder2;

public class DownloadDeepLink extends Deeplink {

    private int type;

    public DownloadDeepLink(JSONObject jsonObject) {
        super(jsonObject);
        type = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 112), jsonObject, 0);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
