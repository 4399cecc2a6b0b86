package com.vivo.ad.model;

import java.io.Serializable;

/**
 * What has happened to one ad on this device: its request id, how it was rendered, and whether
 * its show, click and close have been reported.
 */
public class ADMarkInfo implements Serializable {
    private String requestID;
    private int renderType;
    private boolean reportShow;
    private boolean reportClick;
    private boolean reportClose;

    public String getRequestID() { return requestID; }
    public void setRequestID(String requestID) { this.requestID = requestID; }
    public int getRenderType() { return renderType; }
    public void setRenderType(int renderType) { this.renderType = renderType; }
    public boolean isReportShow() { return reportShow; }
    public void setReportShow(boolean reportShow) { this.reportShow = reportShow; }
    public boolean isReportClick() { return reportClick; }
    public void setReportClick(boolean reportClick) { this.reportClick = reportClick; }
    public boolean isReportClose() { return reportClose; }
    public void setReportClose(boolean reportClose) { this.reportClose = reportClose; }
}
