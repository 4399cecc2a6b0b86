/*
 * Holds an interaction URL and a screen orientation parsed from JSON, plus a public isZkUrl flag.
 * The constructor never sets the flag, so it starts false.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder2;

public class InteractInfo implements Serializable {
    public boolean isZkUrl;
    private String interactUrl;
    private Integer screenOrientation;

    public InteractInfo(JSONObject jsonObject) {
        // The orientation lookup passes 0 as its default argument, and the result is stored in a
        // boxed Integer field.
        screenOrientation = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 98), jsonObject, 0);
        interactUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 243), jsonObject);
    }

    public String getInteractUrl() {
        return interactUrl;
    }

    public Integer getScreenOrientation() {
        return screenOrientation;
    }

}
