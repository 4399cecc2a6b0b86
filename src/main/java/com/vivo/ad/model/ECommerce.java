/*
 * Describes a commerce entry with a type, a target type, a URL and, for target type 2, an array of
 * parsed colors. It can be built from explicit values or from a JSON object, and every field stays
 * mutable through setters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ECommerce implements Serializable {


    private int type;
    private int targetType;
    private int[] colors;// targetType是2的时候解析的色值
    private String url;

    public int[] getColors() {
        return colors;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Leaves colors null, just as the JSON constructor does for any target type other than 2.
     */
    public ECommerce(int type, int targetType, String url) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
    }

    public ECommerce(int type, int targetType, String url, int[] colors) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
        this.colors = colors;
    }

    /**
     * Type, target type and URL are read first because targetType decides whether any colors are
     * parsed at all.
     */
    public ECommerce(JSONObject jsonObject) {
        type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 18), jsonObject);
        targetType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 225), jsonObject);
        url = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 247), jsonObject);
        // Colors stay null unless targetType is 2 and the string array is non-null and non-empty.
        // Each string goes through ColorUtil.parseColor into the matching index, so a list of
        // three strings yields an int[3] in list order.
        if (targetType == 2) {
            List<String> colorList = JsonParserUtil.getStringArray(StringDecoder2.decode(new byte[]{}, 238), jsonObject);
            if (colorList != null && !colorList.isEmpty()) {
                colors = new int[colorList.size()];
                int i = 0;
                for (String color : colorList) {
                    colors[i] = ColorUtil.parseColor(color);
                    i++;
                }
            }
        }
    }
}
