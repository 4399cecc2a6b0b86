/*
 * Checks whether the ByteDance ad SDK's version, read through its ad manager, matches one expected
 * string exactly.
 */
package com.vivo.mobilead.util.third;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import codec.text.bytes.util.support.StringDecoder;

/**
 * 字节sdk版本判断
 */
public class TTSdkVersion {
    public static boolean isTTVersion() {
        return StringDecoder.decode(new byte[]{}, 43).equals(TTAdSdk.getAdManager().getSDKVersion());
    }
}
