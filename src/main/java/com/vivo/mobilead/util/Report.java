package com.vivo.mobilead.util;

/** The ids that a third-party wrap's reports carry. */
public class Report {
    public String posId;
    public String reqId;
    public String token;
}
