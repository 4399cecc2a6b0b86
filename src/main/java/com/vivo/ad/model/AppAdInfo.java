/*
 * Holds the app shown by an ad: numeric id, name, package, icon URL, version code and description.
 * The constructor reads all of them from one JSONObject, using getLong for the id and getInt for
 * the version code. The object then exposes them only through getters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * App信息
 *
 */
public class AppAdInfo implements Serializable {

    private String appPackage;
    private String iconUrl;
    /**
     * Kept as a long and read with getLong, so ids beyond the int range fit.
     */
    private long id;
    private String name;
    private int versionCode;
    private String description;

    public String getAppPackage() {
        return appPackage;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public AppAdInfo(JSONObject json) {
        id = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 19), json);
        name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 44), json);
        appPackage = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 28), json);
        iconUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 191), json);
        versionCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 198), json);
        description = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 89), json);
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 218) + id +
                StringDecoder.decode(new byte[]{}, 194) + name + '\'' +
                StringDecoder2.decode(new byte[]{}, 50) + appPackage + '\'' +
                StringDecoder2.decode(new byte[]{}, 1) + iconUrl + '\'' +
                StringDecoder.decode(new byte[]{}, 85) + versionCode + StringDecoder.decode(new byte[]{}, 252) + description +
                '}';
    }
}
