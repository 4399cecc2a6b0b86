/*
 * Holds descriptive fields for a plugin and converts them to and from a string map. parseMap
 * copies each non-empty map value into the matching field through its setter, and fillMap writes
 * each non-empty field back under a decoded key. Tags travel as one joined string, split by
 * splitTags on read and joined by joinTags on write. resolveVersion and getLabel prefer data from
 * the PluginRegistry singleton's entry for this package name over the local fields.
 */
package com.vivo.sdkplugin.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PluginInfo {
    public String packageName;
    public String detail;
    public String title;
    public String version;
    public String iconUrl;
    public String label;
    public String appId;
    public String source;
    public String description;
    public String extra;
    public String action;
    public String category;
    public ArrayList<String> tags;

    /**
     * A null or empty map is ignored. Only non-empty values are copied, so a field already set
     * keeps its value when the map lacks that key or holds an empty string.
     */
    public static void parseMap(Map<String, String> map, PluginInfo pluginInfo) {
        if (null == map || map.size() <= 0) {
            return;
        }

        String value = map.get(StringDecoder2.decode(new byte[]{}, 214));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setTitle(value);
        }
        value = map.get(StringDecoder.decode(new byte[]{}, 97));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setPackageName(value);
        }

        value = map.get(StringDecoder.decode(new byte[]{}, 132));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setAppId(value);
        }
        value = map.get(StringDecoder.decode(new byte[]{}, 34));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setDetail(value);
        }

        value = map.get(StringDecoder2.decode(new byte[]{}, 134));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setVersion(value);
        }
        value = map.get(StringDecoder2.decode(new byte[]{}, 115));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setIconUrl(value);
        }

        value = map.get(StringDecoder.decode(new byte[]{}, 24));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setLabel(value);
        }
        value = map.get(StringDecoder.decode(new byte[]{}, 51));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setSource(value);
        }

        value = map.get(StringDecoder2.decode(new byte[]{}, 186));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setDescription(value);
        }
        value = map.get(StringDecoder2.decode(new byte[]{}, 33));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setCategory(value);
        }

        value = map.get(StringDecoder2.decode(new byte[]{}, 114));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setExtra(value);
        }

        value = map.get(StringDecoder2.decode(new byte[]{}, 154));
        if (!TextUtils.isEmpty(value)) {
            // Tags are stored only when at least one non-empty piece remains, so a value made only
            // of separators leaves tags unchanged.
            ArrayList<String> tags = splitTags(value);
            if (null != tags && tags.size() > 0) {
                pluginInfo.setTags(tags);
            }
        }
        value = map.get(StringDecoder.decode(new byte[]{}, 64));
        if (!TextUtils.isEmpty(value)) {
            pluginInfo.setAction(value);
        }
    }

    /**
     * Each non-empty tag is followed by the separator, the last one included, e.g. [a, "", b]
     * gives a, separator, b, separator. A null or empty list gives null; a list of only empty
     * strings gives "", which fillMap skips as empty.
     */
    private static String joinTags(ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            StringBuilder tagsBuilder = new StringBuilder();
            for (String e : tags) {
                if (TextUtils.isEmpty(e)) {
                    continue;
                }
                tagsBuilder.append(e).append(StringDecoder2.decode(new byte[]{}, 200));
            }
            return tagsBuilder.toString();
        }
        return null;
    }

    /**
     * Drops empty pieces, so repeated or leading separators add no blank tags. String.split reads
     * the separator as a regular expression and already discards trailing empty strings.
     */
    private static ArrayList<String> splitTags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }

        ArrayList<String> tagList = new ArrayList<>();
        String[] tagArray = tags.split(StringDecoder2.decode(new byte[]{}, 122));
        if (tagArray != null && tagArray.length > 0) {
            for (String e : tagArray) {
                if (TextUtils.isEmpty(e)) {
                    continue;
                }
                tagList.add(e);
            }
        }
        return tagList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String pkgName) {
        this.packageName = pkgName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * An empty value is ignored rather than clearing the existing icon URL.
     */
    public void setIconUrl(String pkgIconStr) {
        if (TextUtils.isEmpty(pkgIconStr)) {
            return;
        }
        this.iconUrl = pkgIconStr;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAppId(String appIdStr) {
        this.appId = appIdStr;
    }

    /**
     * Adds only non-empty fields to the caller's map, so keys it already holds for empty fields
     * are left as they were.
     */
    public void fillMap(Map<String, String> map) {
        if (!TextUtils.isEmpty(title)) {
            map.put(StringDecoder2.decode(new byte[]{}, 248), title);
        }
        if (!TextUtils.isEmpty(packageName)) {
            map.put(StringDecoder2.decode(new byte[]{}, 238), packageName);
        }
        if (!TextUtils.isEmpty(appId)) {
            map.put(StringDecoder.decode(new byte[]{}, 134), appId);
        }
        if (!TextUtils.isEmpty(detail)) {
            map.put(StringDecoder2.decode(new byte[]{}, 82), detail);
        }
        if (!TextUtils.isEmpty(version)) {
            map.put(StringDecoder2.decode(new byte[]{}, 169), version);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            map.put(StringDecoder2.decode(new byte[]{}, 24), iconUrl);
        }
        if (!TextUtils.isEmpty(label)) {
            map.put(StringDecoder2.decode(new byte[]{}, 28), label);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put(StringDecoder.decode(new byte[]{}, 45), source);
        }
        if (!TextUtils.isEmpty(description)) {
            map.put(StringDecoder2.decode(new byte[]{}, 100), description);
        }
        if (!TextUtils.isEmpty(category)) {
            map.put(StringDecoder.decode(new byte[]{}, 229), category);
        }
        if (!TextUtils.isEmpty(extra)) {
            map.put(StringDecoder.decode(new byte[]{}, 42), extra);
        }
        // joinTags returns null for a missing list, and the isEmpty check treats that like an
        // empty string.
        String tags = joinTags(this.tags);
        if (!TextUtils.isEmpty(tags)) {
            map.put(StringDecoder.decode(new byte[]{}, 34), tags);
        }
        if (!TextUtils.isEmpty(action)) {
            map.put(StringDecoder2.decode(new byte[]{}, 194), action);
        }
    }

    /**
     * The registry is queried through getInfoByAppId with packageName as the key. Its version wins
     * only when that entry exists and has a non-empty version; otherwise the local version is
     * returned, possibly null.
     */
    public String resolveVersion() {
        if (!TextUtils.isEmpty(packageName)) {
            PluginRegistry regist = PluginRegistry.getInstance();
            PluginInfo info = regist.getInfoByAppId(packageName);
            if (null != info) {
                String ver = info.getVersion();
                if (!TextUtils.isEmpty(ver)) {
                    return ver;
                }
            }
        }
        return version;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    /**
     * Unlike resolveVersion, a registry entry's label is returned even when it is null or empty;
     * the local label is used only when no package name is set or no entry is found.
     */
    public String getLabel() {
        if (!TextUtils.isEmpty(packageName)) {
            PluginRegistry regist = PluginRegistry.getInstance();
            PluginInfo info = regist.getInfoByAppId(packageName);
            if (null != info) {
                return info.label;
            }
        }
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
