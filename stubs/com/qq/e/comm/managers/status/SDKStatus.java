// Stand-in for the GDT ad SDK's status class (ad service, not rebuilt): reports a version no vivo check accepts.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
