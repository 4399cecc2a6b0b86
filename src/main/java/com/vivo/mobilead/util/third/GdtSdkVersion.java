/*
 * Checks whether the loaded GDT SDK reports exactly the one version string this code expects.
 */
package com.vivo.mobilead.util.third;

import com.qq.e.comm.managers.status.SDKStatus;

import codec.text.bytes.util.support.StringDecoder;

/**
 * 广点通sdk版本判断
 */
public class GdtSdkVersion {
    /**
     * Compares a decoded version string with the live SDK version. It is true only on an exact
     * match.
     */
    public static boolean isGdtVersion() {
        return StringDecoder.decode(new byte[]{}, 10).equals(SDKStatus.getSDKVersion());
    }
}
