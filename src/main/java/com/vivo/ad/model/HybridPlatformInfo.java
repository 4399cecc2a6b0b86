/*
 * Plain holder of four version values, filled only through setters and read back unchanged.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/** Versions of the quick-app (hybrid) platform and of its package on this device. */
public class HybridPlatformInfo implements Serializable {
    private int pkgVersionCode;
    private String pkgVersionName;
    /**
     * This is a boxed Integer, unlike pkgVersionCode, so it reads null until set, where the int
     * field reads 0; a caller that unboxes it must check for null first.
     */
    private Integer platformVersionCode;
    private String platformVersionName;

    public int getPkgVersionCode() { return pkgVersionCode; }
    public void setPkgVersionCode(int pkgVersionCode) { this.pkgVersionCode = pkgVersionCode; }
    public String getPkgVersionName() { return pkgVersionName; }
    public void setPkgVersionName(String pkgVersionName) { this.pkgVersionName = pkgVersionName; }
    public Integer getPlatformVersionCode() { return platformVersionCode; }
    public void setPlatformVersionCode(Integer platformVersionCode) { this.platformVersionCode = platformVersionCode; }
    public String getPlatformVersionName() { return platformVersionName; }
    public void setPlatformVersionName(String platformVersionName) { this.platformVersionName = platformVersionName; }
}
