/*
 * Holds one ad material's text and media fields. The constructor reads them once from a
 * JSONObject, and getters and setters expose them afterwards. Each field is looked up under a key
 * built by a StringDecoder or StringDecoder2 decode call. Because the class is Serializable, an
 * instance can be written out as a whole.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 广告素材
 *
 */
public class AdMaterial implements Serializable {
    private String uuid;
    private String title; //标题
    private String summary; //副标题
    /**
     * Getters hand back this list itself and setters store the caller's list, so a change made on
     * either side shows up in this object.
     */
    private List<String> imageUrls = new ArrayList<>();
    private String dimensions;
    private List<String> fileUrls = new ArrayList<>();
    
    public String getDimensions() {
        return dimensions;
    }
    
    public List<String> getFileUrls() {
        return fileUrls;
    }
    
    public List<String> getImageUrls() {
        return imageUrls;
    }
    
    public String getSummary() {
        return summary;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getUuid() {
        return uuid;
    }
    
    public void setDimensions(String _dimensions) {
        dimensions = _dimensions;
    }
    
    public void setFileUrls(List<String> _fileurls) {
        fileUrls = _fileurls;
    }

    public void setImageUrls(List<String> _imageurl) {
        imageUrls = _imageurl;
    }

    public void setSummary(String _summary) {
        summary = _summary;
    }

    public void setTitle(String _title) {
        title = _title;
    }

    public void setUuid(String _uuid) {
        uuid = _uuid;
    }
    
    /**
     * The constructor reassigns both list fields from getStringArray, which replaces the ArrayList
     * set at declaration.
     */
    public AdMaterial(JSONObject json) {
        uuid = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 142), json);
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 90), json);
        summary = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 39), json);
        dimensions = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 100), json);
        imageUrls = JsonParserUtil.getStringArray(StringDecoder2.decode(new byte[]{}, 125), json);
        fileUrls = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 113), json);
    }
    
    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 125) + uuid + '\''
                + StringDecoder.decode(new byte[]{}, 18) + title + '\''
                + StringDecoder.decode(new byte[]{}, 138) + summary + '\''
                + StringDecoder.decode(new byte[]{}, 92) + dimensions + '\'' +
                '}';
    }
}
