/*
 * Adds the download and store details of an app ad to the shared fields of AppAdInfo. Every field
 * is read once in the constructor from the same JSON object, kept final and exposed by a getter
 * only.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.List;

import org.json.JSONObject;

/** The app that an app (download) or appointment ad advertises. */
public class NormalAppInfo extends AppAdInfo {
    private final String downloadUrl;
    private final long size;
    private final String developer;
    private final String versionName;
    private final String downloadCount;
    private final float score;
    private final int jumpH5;
    private final int direction;
    private final String appointmentPackage;
    private final boolean toGoogle;
    private final List<String> permissionList;
    private final String privacyPolicyUrl;

    public NormalAppInfo(JSONObject json) {
        // The superclass reads its own fields from the same object first, and the fields below are
        // added on top of them.
        super(json);
        downloadUrl = JsonParserUtil.getString("downloadUrl", json);
        size = JsonParserUtil.getLong("size", json);
        developer = JsonParserUtil.getString("developer", json);
        versionName = JsonParserUtil.getString("versionName", json);
        // Kept as the server's string, not parsed into a number.
        downloadCount = JsonParserUtil.getString("downloadCount", json);
        score = JsonParserUtil.getFloat("score", json, 0);
        jumpH5 = JsonParserUtil.getInt("jumpH5", json);
        direction = JsonParserUtil.getInt("direction", json);
        appointmentPackage = JsonParserUtil.getString("appointmentPackage", json);
        toGoogle = JsonParserUtil.getBoolean("toGoogle", json);
        // The permissions array is read as a list of strings; nothing here copies it, so
        // getPermissionList returns that same list.
        permissionList = JsonParserUtil.getStringArray("permissions", json);
        privacyPolicyUrl = JsonParserUtil.getString("privacyPolicyUrl", json);
    }

    public String getDownloadUrl() { return downloadUrl; }
    /** Size in KB. */
    public long getSize() { return size; }
    public String getDeveloper() { return developer; }
    public String getVersionName() { return versionName; }
    public String getDownloadCount() { return downloadCount; }
    public float getScore() { return score; }
    public int getJumpH5() { return jumpH5; }
    public int getDirection() { return direction; }
    public String getAppointmentPackage() { return appointmentPackage; }
    /**
     * Getter of toGoogle under a shorter name; it returns the stored flag unchanged.
     */
    public boolean is2Google() { return toGoogle; }
    public List<String> getPermissionList() { return permissionList; }
    public String getPrivacyPolicyUrl() { return privacyPolicyUrl; }
}
