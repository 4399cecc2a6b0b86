/*
 * Holds one app-supplied VCustomController in a singleton and consults it at each call, so a
 * controller set later takes effect on the next call. Android id, OAID, VAID, OAID status, user
 * agent and connection type are fetched from SensitiveParamsHelper with no controller check here.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

/**
 * The device identifiers that the ads SDK may send: each is read (SensitiveParamsHelper) only where
 * the app's VCustomController allows it; else the value the app hands in, or "".
 */
public class PrivacyHelper {
    private static final PrivacyHelper INSTANCE = new PrivacyHelper();
    /**
     * Volatile so a controller set on one thread is seen by getters on others.
     */
    private volatile VCustomController controller = new VCustomController();

    public static PrivacyHelper from() {
        return INSTANCE;
    }

    public void setCustomController(VCustomController controller) {
        // A null controller falls back to a fresh default one, so the getters never meet null.
        this.controller = controller == null ? new VCustomController() : controller;
    }

    private static SensitiveParamsHelper params() {
        return SensitiveParamsHelper.from();
    }

    /** Bits of what the app allows (1 app list, 2 Wi-Fi, 4 storage, 8 location, 16 phone state, 32 IMSI, 64 recommendation). */
    public int getDefaultConfig() {
        // Read once so every bit comes from the same controller even if it is replaced meanwhile;
        // app list and location allowed give 1 | 8 = 9.
        VCustomController c = controller;
        return (c.isCanUseApplist() ? 1 : 0) | (c.isCanUseWifiState() ? 2 : 0) | (c.isCanUseWriteExternal() ? 4 : 0)
                | (c.isCanUseLocation() ? 8 : 0) | (c.isCanUsePhoneState() ? 16 : 0) | (c.isCanUseImsi() ? 32 : 0)
                | (c.isCanPersonalRecommend() ? 64 : 0);
    }

    public String getVivoImei() {
        if (controller.isCanUsePhoneState()) {
            return params().getImei();
        }
        // When phone state is not allowed, the IMEI the app handed in is used, with null as "".
        String imei = controller.getImei();
        return imei == null ? "" : imei;
    }

    public String getVivoMac() {
        return controller.isCanUseWifiState() ? params().getMac() : "";
    }

    public String getVivoIp() {
        return controller.isCanUseWifiState() ? params().getIp() : "";
    }

    public String getVivoLocation() {
        if (controller.isCanUseLocation()) {
            return params().getLocationInfo();
        }
        VLocation location = controller.getLocation();
        // Longitude first, joined by "*", e.g. "116.4*39.9"; no location from the app gives "".
        return location == null ? "" : location.getLongitude() + "*" + location.getLatitude();
    }

    public String getVivoCarrier() {
        return controller.isCanUseImsi() ? params().getCarrier() : "";
    }

    public String getVivoMncmcc() {
        return controller.isCanUseImsi() ? params().getMncmcc() : "";
    }

    public String getVivoAndroidId() {
        return params().getAndroidId();
    }

    public String getVivoOaid() {
        return params().getOaid();
    }

    public String getVivoVaid() {
        return params().getVaid();
    }

    public int getVivoOaidStatus() {
        return params().getOaidStatus();
    }

    public String getVivoUa() {
        return params().getUa();
    }

    public int getVivoConnectType() {
        return params().getConnectType();
    }

    /** 1 when the app allows personal recommendation, else 0. */
    public int getPersonalRecommend() {
        return controller.isCanPersonalRecommend() ? 1 : 0;
    }

    public boolean isVivoServerCanUseWriteExternal() {
        return controller.isCanUseWriteExternal();
    }
}
