/*
 * Holds the fields of one report result and turns them into a JSONObject. The setters fill mutable
 * fields without checks. toJsonObject copies source, status, code and reason under four keys and
 * leaves the request ID out, so the request ID is readable only through its getter.
 */
package com.vivo.mobilead.db;

import app.base.impl.transport.log.Logger;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ReportParam {

    private static final String TAG = null;
    private String mSource;
    /**
     * Code and reason start as empty strings, so they appear in the JSON even when never set,
     * while source and status start null.
     */
    private String mCode = "";
    private String mReason = "";
    private String mStatus;
    private String mRequestID;

    public String getCode() {
        return mCode;
    }

    public String getReason() {
        return mReason;
    }

    public String getRequestID() {
        return mRequestID;
    }

    public String getSource() {
        return mSource;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setReason(String reason) {
        this.mReason = reason;
    }

    public void setRequestID(String requestID) {
        this.mRequestID = requestID;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public JSONObject toJsonObject() {
        try {
            JSONObject object = new JSONObject();
            // Android's JSONObject.put removes the key when the value is null, so an unset source
            // or status leaves its key absent.
            object.put(StringDecoder2.decode(new byte[]{}, 33), mSource);
            object.put(StringDecoder2.decode(new byte[]{}, 120), mStatus);
            object.put(StringDecoder.decode(new byte[]{}, 60), mCode);
            object.put(StringDecoder.decode(new byte[]{}, 128), mReason);
            return object;
        } catch (Exception e) {
            // After logging, the method falls through and returns null, so callers have to check
            // the result for null.
            Logger.e(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 215) + e);
        }
        return null;
    }

    public interface Status {
        String SUCCESS = null;
        String FAILURE = null;
    }
}
