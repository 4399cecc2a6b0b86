/*
 * A bean for an anti-fraud error report. Setters fill the event id, SDK name and version, OS
 * version, model, channel, app id and stack trace, and the id fields come from ResultCallback,
 * which it extends.
 */
package com.vivo.mobilead.antifraud.deviceid;

/** An anti-fraud error report: the SDK, the device, the app and its stored ids. */
public class ReportInfo extends ResultCallback {
    /**
     * Nothing here checks or defaults the values, so a field that is never set stays null.
     */
    private String eventId;
    private String sdkName;
    private String sdkVersion;
    private String osVersion;
    private String model;
    private String channel;
    private String appId;
    private String stackTrace;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
