/*
 * Holds one report's values with plain getters and setters; DBManager copies them into and out of
 * its table, and rowID links the object to its row. The static buildUrl makes a report URL from an
 * endpoint name or a full URL plus query parameters.
 */
package com.vivo.mobilead.db;

import android.net.Uri;

import com.vivo.mobilead.model.Constants;

import java.util.Map;

import ad.report.ConfigReader2;

/** One report to send: its URL and what the report manager adds to it, kept in the report table until it is sent. */
public class ReportData {
    /** The setting (assets/channel_config.xml) that holds the report server's address. */
    public static final String REPORT_SERVER_SETTING = "report_server";

    /**
     * -1 means not yet stored; DBManager sets it from the insert and skips update and delete while
     * it is negative.
     */
    private long rowID = -1;
    private String url;
    private String cfrom;
    private String reqID;
    private String posID;
    private String sourceAppend;
    private String resultDetails;
    private String adCoop;
    private String pageSrc;
    private int retryTimes;
    private int isThirdReport;
    private int level;
    private String biddingPrice;
    /**
     * Set when the object is made; a report read back from the table gets its stored time instead.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * Not one of the table's columns, so it is lost when a report is stored and read back.
     */
    private Constants.AdEventType reportType;

    public ReportData(String url, String cfrom) {
        this.url = url;
        this.cfrom = cfrom;
    }

    /**
     * The report URL of the base with the params as its query. A base that is not an http(s) URL
     * names a report endpoint, which the report server of the settings serves.
     */
    public static String buildUrl(String base, Map<String, String> params) {
        String url = base == null ? "" : base;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = ConfigReader2.readConfig(null, REPORT_SERVER_SETTING) + "/" + Uri.encode(url);
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        return builder.build().toString();
    }

    public long getRowID() { return rowID; }
    public void setRowID(long rowID) { this.rowID = rowID; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getCfrom() { return cfrom; }
    public void setCfrom(String cfrom) { this.cfrom = cfrom; }
    public String getReqID() { return reqID; }
    public void setReqID(String reqID) { this.reqID = reqID; }
    public String getPosID() { return posID; }
    public void setPosID(String posID) { this.posID = posID; }
    public String getSourceAppend() { return sourceAppend; }
    public void setSourceAppend(String sourceAppend) { this.sourceAppend = sourceAppend; }
    public String getResultDetails() { return resultDetails; }
    public void setResultDetails(String resultDetails) { this.resultDetails = resultDetails; }
    public String getAdCoop() { return adCoop; }
    public void setAdCoop(String adCoop) { this.adCoop = adCoop; }
    public String getPageSrc() { return pageSrc; }
    public void setPageSrc(String pageSrc) { this.pageSrc = pageSrc; }
    public int getRetryTimes() { return retryTimes; }
    public void setRetryTimes(int retryTimes) { this.retryTimes = retryTimes; }
    public int getIsThirdReport() { return isThirdReport; }
    public void setIsThirdReport(int isThirdReport) { this.isThirdReport = isThirdReport; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getBiddingPrice() { return biddingPrice; }
    public void setBiddingPrice(String biddingPrice) { this.biddingPrice = biddingPrice; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public Constants.AdEventType getReportType() { return reportType; }
    public void setReportType(Constants.AdEventType reportType) { this.reportType = reportType; }

    @Override
    public String toString() {
        // Shows only the row id, cfrom, retry count and URL.
        return "ReportData{" + rowID + ", " + cfrom + ", retry " + retryTimes + ", " + url + "}";
    }
}
