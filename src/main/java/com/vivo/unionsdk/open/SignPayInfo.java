/*
 * Holds an agreement pay's app id, agreement number and signature, fixed at construction, plus a
 * uid that may be set later. check tests the three fixed values, and toMapParams turns them, with
 * the uid, into a string map.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** An agreement (sign) pay: the CP's agreement number, signed. */
public class SignPayInfo {

    private final String appId;
    private final String cpAgreementNo;
    private final String vivoSignature;
    private String uid;

    public SignPayInfo(String appId, String cpAgreementNo, String vivoSignature) {
        this.appId = appId;
        this.cpAgreementNo = cpAgreementNo;
        this.vivoSignature = vivoSignature;
    }

    /**
     * True only when all three constructor values are non-null and non-empty; uid is not checked.
     */
    public boolean check() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cpAgreementNo) && !TextUtils.isEmpty(vivoSignature);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("vivoSignature", vivoSignature);
        // uid is left out of the map while it is null, whereas the three fixed values are always
        // put, even when null.
        if (uid != null) {
            map.put("uid", uid);
        }
        return map;
    }

    @Override
    public String toString() {
        // The signature and uid are left out of this text.
        return "SignPayInfo{appId=" + appId + ", cpAgreementNo=" + cpAgreementNo + "}";
    }
}
