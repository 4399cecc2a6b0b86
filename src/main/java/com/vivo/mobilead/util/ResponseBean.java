/*
 * Holds one ad source's result as plain fields set through chained setters, each returning this
 * same object so a result can be built in one expression; nothing checks the values.
 */
package com.vivo.mobilead.util;

/** One ad source's answer in a waterfall or bidding race: which source, whether it has an ad, and why not. */
public class ResponseBean {
    /**
     * Boxed, so it stays null until set, unlike the primitive fields, which start at false or 0.
     */
    private Integer mediaSource;
    private boolean success;
    private int code;
    private String error;
    private String id;
    private String token;
    private String reqId;
    /**
     * Stored and returned as the same array, not a copy, so later changes to it by either side
     * show through.
     */
    private int[] showPriority;

    public Integer getMediaSource() { return mediaSource; }
    public ResponseBean setMediaSource(Integer mediaSource) { this.mediaSource = mediaSource; return this; }
    public boolean isSuccess() { return success; }
    public ResponseBean setSuccess(boolean success) { this.success = success; return this; }
    public int getCode() { return code; }
    public ResponseBean setCode(int code) { this.code = code; return this; }
    public String getError() { return error; }
    public ResponseBean setError(String error) { this.error = error; return this; }
    public String getId() { return id; }
    public ResponseBean setId(String id) { this.id = id; return this; }
    public String getToken() { return token; }
    public ResponseBean setToken(String token) { this.token = token; return this; }
    public String getReqId() { return reqId; }
    public ResponseBean setReqId(String reqId) { this.reqId = reqId; return this; }
    public int[] getShowPriority() { return showPriority; }
    public ResponseBean setShowPriority(int[] showPriority) { this.showPriority = showPriority; return this; }
}
