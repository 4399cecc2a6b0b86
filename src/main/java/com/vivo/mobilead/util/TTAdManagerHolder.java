package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder2;

/** The Pangle SDK beside this one: whether it is up (PackageCheckUtil), its ad manager, and its bid token. */
public class TTAdManagerHolder {

    public static boolean isInit() {
        return PackageCheckUtil.ttInitCheck();
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static HashMap<String, String> getSdkToken(String posId, int adType) {
        return getSdkToken(new AdSlot.Builder().setCodeId(posId).build(), adType);
    }

    /** The token under the key that RequestTask looks for; none when the SDK is not up or has none. */
    public static HashMap<String, String> getSdkToken(AdSlot adSlot, int adType) {
        HashMap<String, String> tokens = new HashMap<>();
        if (isInit()) {
            String token = get().getBiddingToken(adSlot);
            if (token != null && !token.isEmpty()) {
                tokens.put(StringDecoder2.decode(new byte[]{}, 126), token);
            }
        }
        return tokens;
    }
}
