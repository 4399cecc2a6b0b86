package com.vivo.mobilead.model;

/**
 * What the app lets the ads SDK read on its own (app list, Wi-Fi state, storage, location, phone state,
 * IMSI, personal recommendation); where it may not, the app may hand in the value itself.
 * Everything is allowed unless a subclass says otherwise.
 */
public class VCustomController {
    public boolean isCanUseApplist() { return true; }
    public boolean isCanUseWifiState() { return true; }
    public boolean isCanUseWriteExternal() { return true; }
    public boolean isCanUseLocation() { return true; }
    public boolean isCanPersonalRecommend() { return true; }
    public boolean isCanUsePhoneState() { return true; }
    public boolean isCanUseImsi() { return true; }
    /** The location the app hands in when the SDK may not read it; null for none. */
    public VLocation getLocation() { return null; }
    /** The IMEI the app hands in when the SDK may not read it; null for none. */
    public String getImei() { return null; }
}
