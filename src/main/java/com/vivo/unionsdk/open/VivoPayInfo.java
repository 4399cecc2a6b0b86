/*
 * Holds one order that a game wants paid and turns it into the string map the cashier receives.
 * The game fills it through Builder, whose build hands back the same instance it has been filling,
 * and a few setters change fields afterwards. toMapParams starts from the extra params and lays
 * the named fields over them, skipping nulls, so a named field replaces an extra of the same key.
 * unitConvert rewrites the amount in place, so it must run before toMapParams for the change to be
 * sent.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/** A CP order to pay: built by the game, sent to the cashier as a parameter map. */
public class VivoPayInfo {

    private String appId;
    private String cpOrderNo;
    private String cpAgreementNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String accessOpenid;
    private String transNo;
    private String uid;
    private String token;
    private boolean withHoldPay;
    private boolean pushBySdk;
    /**
     * Extra key/value pairs added by Builder.appendExtParams; they form the base of toMapParams,
     * beneath the named fields.
     */
    private final Map<String, String> extParams = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the live map, not a copy: entries added through it are sent by toMapParams.
     */
    public Map<String, String> getExtraMap() {
        return extParams;
    }

    /** The key under which the pay callback waits: the cashier answers with it as the order's trans no. */
    public String getCallbackKey() {
        // An empty or null trans no falls back to the CP order number; with both null the result
        // is null and toMapParams leaves transNo out.
        return TextUtils.isEmpty(transNo) ? cpOrderNo : transNo;
    }

    /** True when the order carries a second number, the agreement number of a withhold pay. */
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    /** Old cashiers take the amount in yuan: converts the amount given in fen. */
    public void unitConvert() {
        try {
            // Moves the decimal point two places, so "100" becomes "1.00" and "5" becomes "0.05".
            // A null amount, a non-number, or a fraction of a fen such as "1.5" (0.015 would need
            // rounding at scale 2) throws and is caught below.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).setScale(2).toPlainString();
        } catch (Exception ignored) {
            // not a number: left as it is
        }
    }

    public Map<String, String> toMapParams() {
        // Starts from a copy of the extras, so changing the returned map does not touch this
        // order.
        Map<String, String> map = new HashMap<>(extParams);
        put(map, "appId", appId);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "cpAgreementNo", cpAgreementNo);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "extuid", extUid);
        put(map, "notifyUrl", notifyUrl);
        put(map, "expireTime", expireTime);
        put(map, "extInfo", extInfo);
        put(map, "uid", uid);
        put(map, "token", token);
        // Sends getCallbackKey rather than the raw field, so an order without a trans no carries
        // its CP order number under this key.
        put(map, "transNo", getCallbackKey());
        // Both flags are always written, as "true" or "false", even when false.
        map.put("withHold", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        return "VivoPayInfo{cpOrderNo=" + cpOrderNo + ", amount=" + orderAmount + ", product=" + productName + "}";
    }

    /** Builds a VivoPayInfo. */
    public static class Builder {
        /**
         * The builder fills this one instance; setter calls made after build still change the
         * object build returned.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String v) {
            info.appId = v;
            return this;
        }

        public Builder setCpOrderNo(String v) {
            info.cpOrderNo = v;
            return this;
        }

        public Builder setProductName(String v) {
            info.productName = v;
            return this;
        }

        public Builder setProductDesc(String v) {
            info.productDesc = v;
            return this;
        }

        public Builder setOrderAmount(String v) {
            info.orderAmount = v;
            return this;
        }

        public Builder setVivoSignature(String v) {
            info.vivoSignature = v;
            return this;
        }

        public Builder setExtUid(String v) {
            info.extUid = v;
            return this;
        }

        public Builder setNotifyUrl(String v) {
            info.notifyUrl = v;
            return this;
        }

        public Builder setExpireTime(String v) {
            info.expireTime = v;
            return this;
        }

        public Builder setExtInfo(String v) {
            info.extInfo = v;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // A null key or value is dropped without notice.
            if (key != null && value != null) {
                info.extParams.put(key, value);
            }
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
