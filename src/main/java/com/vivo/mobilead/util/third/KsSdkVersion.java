/*
 * Reports whether the Kuaishou ad SDK's version equals one fixed, decoded version string.
 */
package com.vivo.mobilead.util.third;

import com.kwad.sdk.api.KsAdSDK;

import codec.text.bytes.util.support.StringDecoder2;

public class KsSdkVersion {
    public static boolean isKsVersion() {
        return StringDecoder2.decode(new byte[]{}, 71).equals(KsAdSDK.getSDKVersion());
    }
}
