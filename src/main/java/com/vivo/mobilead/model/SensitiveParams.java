/*
 * Holds the device and network identifiers the SDK has read so far as a plain mutable bean. Each
 * field has one getter and one setter, and the setters store the value as given, without checks.
 * Every String field stays null until its setter is called.
 */
package com.vivo.mobilead.model;

/** The device identifiers read so far (see SensitiveParamsHelper). */
public class SensitiveParams {
    private String imei;
    private String mac;
    private String ip;
    private String androidId;
    private String location;
    private String oaid;
    private String vaid;
    /**
     * Starts at -1 rather than 0, so a status that was never set can be told apart from one set to
     * 0.
     */
    private int oaidStatus = -1;
    private String ua;
    private String carrier;
    private String mncmcc;

    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getAndroidId() { return androidId; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public String getVaid() { return vaid; }
    public void setVaid(String vaid) { this.vaid = vaid; }
    public int getOaidStatus() { return oaidStatus; }
    public void setOaidStatus(int oaidStatus) { this.oaidStatus = oaidStatus; }
    public String getUa() { return ua; }
    public void setUa(String ua) { this.ua = ua; }
    public String getCarrier() { return carrier; }
    public void setCarrier(String carrier) { this.carrier = carrier; }
    public String getMncmcc() { return mncmcc; }
    public void setMncmcc(String mncmcc) { this.mncmcc = mncmcc; }
}
