/*
 * Represents an interactive tag with id, name, description and icon strings. The constructor fills
 * them all from a JSONObject, and the class offers getters but no setters, so they are read-only
 * afterwards.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder2;

/**
 * 互动标签
 *
 */

public class AdTagInteractiveInfo implements Serializable {
    private String id; //标签id
    private String name; //名称
    private String desc; //描述
    private String icon; //图标
    
    public String getDesc() {
        return desc;
    }
    
    public String getIcon() {
        return icon;
    }
    
    public String getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Every key here comes from StringDecoder2, while the other model classes mix it with
     * StringDecoder.
     */
    public AdTagInteractiveInfo(JSONObject json) {
        id = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 73), json);
        name = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 187), json);
        desc = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 133), json);
        icon = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 145), json);
    }
}
