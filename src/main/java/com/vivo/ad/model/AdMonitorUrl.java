/*
 * Describes one monitor URL with a type and a level, both read from JSON in the constructor.
 * Instances are ordered by level so that a list of them can be sorted.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdMonitorUrl implements Comparable<AdMonitorUrl>, Serializable {

    private int type;
    private int level;
    private String url;

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setLevel(int _level) {
        level = _level;
    }

    public void setType(int _type) {
        type = _type;
    }

    public void setUrl(String _url) {
        url = _url;
    }

    public AdMonitorUrl(JSONObject json) {
        type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 50), json);
        level = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 234), json);
        url = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 214), json);
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 164) + type + StringDecoder2.decode(new byte[]{}, 200) + level + '\'' +
                StringDecoder.decode(new byte[]{}, 224) + url + '\'' +
                '}';
    }

    /**
     * Sorting with this comparison puts lower levels first. For example, level 1 against level 3
     * gives 1 - 3 = -2, so the level-1 entry comes first. Equal levels give 0.
     */
    @Override
    public int compareTo(AdMonitorUrl another) {
        return getLevel() - another.getLevel();
    }
}
