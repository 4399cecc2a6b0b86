package com.vivo.unionsdk.cache;

import com.vivo.unionsdk.open.IdInfo;

/** The device's ids: device id (IMEI), an extra id and the vendor id (VAID). */
public class DeviceIdInfo implements IdInfo {

    private final String deviceId;
    private final String extraId;
    private final String vaid;

    public DeviceIdInfo(String deviceId, String extraId, String vaid) {
        this.deviceId = deviceId;
        this.extraId = extraId;
        this.vaid = vaid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtraId() {
        return extraId;
    }

    @Override
    public String getVaid() {
        return vaid;
    }
}
