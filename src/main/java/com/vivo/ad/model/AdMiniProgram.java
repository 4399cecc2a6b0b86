/*
 * Carries the two strings used to open a mini program, originId and path. Each is read from a
 * JSONObject under a key produced by a decode call.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 小程序唤端的信息
 *
 */
public class AdMiniProgram implements Serializable {
    public String originId;
    public String path;

    public AdMiniProgram(JSONObject json) {
        originId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 86), json);
        path = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 224), json);
    }
}
