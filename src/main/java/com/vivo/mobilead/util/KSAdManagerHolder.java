package com.vivo.mobilead.util;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;

/** The Kuaishou SDK beside this one: whether it is up (PackageCheckUtil), and its bid token. */
public class KSAdManagerHolder {

    public static boolean isInit() {
        return PackageCheckUtil.ksInitCheck();
    }

    /** The token under the key that RequestTask looks for; none when the SDK is not up, has none or the id is no number. */
    public static HashMap<String, String> getSdkToken(String posId) {
        HashMap<String, String> tokens = new HashMap<>();
        if (isInit()) {
            try {
                String token = KsAdSDK.getLoadManager().getBidRequestTokenV2(new KsScene.Builder(Long.parseLong(posId)).build());
                if (token != null && !token.isEmpty()) {
                    tokens.put(StringDecoder.decode(new byte[]{}, 86), token);
                }
            } catch (NumberFormatException e) {
                return tokens;
            }
        }
        return tokens;
    }
}
