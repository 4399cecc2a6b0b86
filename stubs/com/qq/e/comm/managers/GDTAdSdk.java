// Stand-in for the GDT ad SDK's manager (ad service, not rebuilt): it has no bid token.
package com.qq.e.comm.managers;

import java.util.Map;

public class GDTAdSdk {
    private static final GDTAdSdk INSTANCE = new GDTAdSdk();

    public static GDTAdSdk getGDTAdManger() {
        return INSTANCE;
    }

    public String getBuyerId(Map<String, Object> extra) {
        return null;
    }
}
