package com.vivo.mobilead.model;

/** The outcome of one waterfall or bidding race between ad sources, for its report; -1 = no winner. */
public class UnionReportData {
    public String posId;
    public String reqId;
    public String token;
    public String adId;
    public String linkErrCode;
    public String result;
    public String source;
    public int winSdk = -1;
    public int acWinSdk = -1;
    public int acAdCount;

    public UnionReportData() {
    }

    public UnionReportData(String posId, String reqId) {
        this.posId = posId;
        this.reqId = reqId;
    }
}
