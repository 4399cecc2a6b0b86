/*
 * Carries one failure of an ad request or show as mutable fields that callers fill in through the
 * constructors and setters; nothing here validates them.
 */
package com.vivo.ad.model;

/** Why an ad request or show failed: code, message, and the request, token and ad it concerns. */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    /**
     * Stored by reference: the array passed to the constructor or setter is the same one
     * getShowPriority returns.
     */
    private int[] showPriority;
    /**
     * No constructor takes this, so adId and materialsIDs stay null until setADID and
     * setMaterialsIDs are called.
     */
    private String adId;
    private String materialsIDs;

    /**
     * Short form for failures with no request id; it delegates to the five-argument constructor
     * with requestId null.
     */
    public AdError(int errorCode, String errorMsg, String token, int[] showPriority) {
        this(errorCode, errorMsg, null, token, showPriority);
    }

    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        this.showPriority = showPriority;
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int[] getShowPriority() { return showPriority; }
    public void setShowPriority(int[] showPriority) { this.showPriority = showPriority; }
    public String getADID() { return adId; }
    public void setADID(String adId) { this.adId = adId; }
    public String getMaterialsIDs() { return materialsIDs; }
    public void setMaterialsIDs(String materialsIDs) { this.materialsIDs = materialsIDs; }

    @Override
    public String toString() {
        // Prints only the code and message, e.g. AdError{5, timeout}; the request id, token and
        // ids are left out.
        return "AdError{" + errorCode + ", " + errorMsg + "}";
    }
}
