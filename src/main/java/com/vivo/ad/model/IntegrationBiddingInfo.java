/*
 * Parses a source type and a load-parameter string from a JSON object once, at construction. With
 * no setters, both values stay fixed afterwards.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class IntegrationBiddingInfo {

    private int sourceType;
    private String loadParam;

    public IntegrationBiddingInfo(JSONObject jsonObject) {
        // Unlike some of the sibling models, this int lookup passes no default argument.
        sourceType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 230), jsonObject);
        loadParam = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 214), jsonObject);
    }

    public String getLoadParam() {
        return loadParam;
    }

    public int getSourceType() {
        return sourceType;
    }
}
