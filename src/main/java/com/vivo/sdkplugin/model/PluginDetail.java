/*
 * Adds account, enabled-flag and channel data to the shared PluginInfo fields. fromMap builds an
 * instance from a string map, reading the enabled flag and channel itself and leaving the other
 * fields to PluginInfo.parseMap. toMap goes the other way: it writes the flag and channel, then
 * has fillMap add the base fields. Several accessors are aliases for one field, so a value written
 * through one name is read back through another.
 */
package com.vivo.sdkplugin.model;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PluginDetail extends PluginInfo {
    public boolean enabled = false;
    private String channel;

    // The logged-in account: written by the login paths, read by the SDK and the pay.
    private String openId;
    private String authToken;
    private String nickName;
    private String account;
    private String ticket;
    private String mobile;
    private String parentAppId;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    /** The account id that pay requests carry: the open id. */
    public String getAccountId() {
        return openId;
    }

    /**
     * setTokenKey writes the same field, so getToken and getAuthToken return whichever of the two
     * setters ran last.
     */
    public void setToken(String token) {
        this.authToken = token;
    }

    public String getToken() {
        return authToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * setNick and setNickName both write nickName; getNickname reads it.
     */
    public void setNick(String nick) {
        this.nickName = nick;
    }

    public void setNickName(String nick) {
        this.nickName = nick;
    }

    public String getNickname() {
        return nickName;
    }

    /**
     * getUsername and getRawData both return this value.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public String getUsername() {
        return account;
    }

    /** The account name as given (masked before the game sees it). */
    public String getRawData() {
        return account;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getParentAppId() {
        return parentAppId;
    }

    public String getParentId() {
        return parentAppId;
    }

    /**
     * Aliases onto PluginInfo's label; note that PluginInfo.getLabel may return a registry entry's
     * label instead.
     */
    public void setAppName(String appName) {
        setLabel(appName);
    }

    public void setTokenKey(String tokenKey) {
        setToken(tokenKey);
    }

    public void setVersionName(String versionName) {
        setVersion(versionName);
    }

    public String getPluginVersion() {
        return version;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Returns null after logging when the map is null or empty. Absent or empty keys leave
     * defaults in place, so enabled stays false unless the flag key holds exactly "1".
     */
    public static PluginDetail fromMap(Map<String, String> map) {
        if (null == map || map.size() <= 0) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 190));
            return null;
        }

        PluginDetail pluginInfo = new PluginDetail();

        String resEnabled = map.get(StringDecoder2.decode(new byte[]{}, 151));
        if (!TextUtils.isEmpty(resEnabled)) {
            // Any non-empty value other than "1", such as "true", sets enabled to false.
            pluginInfo.setEnabled(String.valueOf(1).equals(resEnabled));
        }
        String channel = map.get(StringDecoder.decode(new byte[]{}, 19));
        if (!TextUtils.isEmpty(channel)) {
            pluginInfo.setChannel(channel);
        }

        parseMap(map, pluginInfo);

        return pluginInfo;
    }

    public boolean hasPackage() {
        return !TextUtils.isEmpty(this.packageName);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        // The flag is always written, as "1" or "0", so fromMap can read it back; the channel is
        // written only when non-empty.
        String enabledVal = String.valueOf(this.enabled ? 1 : 0);
        map.put(StringDecoder2.decode(new byte[]{}, 239), enabledVal);
        if (!TextUtils.isEmpty(channel)) {
            map.put(StringDecoder2.decode(new byte[]{}, 25), channel);
        }

        fillMap(map);

        return map;
    }

    /**
     * Falls back to title when there is no package name; returns null if both are unset.
     */
    public String getIdentifier() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        return title;
    }

    public void setChannel(String className) {
        this.channel = className;
    }

    @Override
    public String toString() {
        // The detailed field dump is built only when LOG.DEBUG is set; otherwise Object's default
        // text is returned.
        if (LOG.DEBUG) {
            return StringDecoder2.decode(new byte[]{}, 67) + title + StringDecoder2.decode(new byte[]{}, 70)
                    + packageName + StringDecoder2.decode(new byte[]{}, 151) + detail + StringDecoder2.decode(new byte[]{}, 101)
                    + enabled + StringDecoder2.decode(new byte[]{}, 96) + description + StringDecoder2.decode(new byte[]{}, 195);
        }
        return super.toString();
    }
}
