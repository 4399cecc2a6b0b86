package com.vivo.mobilead.util;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;

/** The GDT SDK beside this one: its bid token when it is up (PackageCheckUtil). */
public class GDTAdManagerHolder {

    /** The token under the key that RequestTask looks for; none when the SDK is not up or has none. */
    public static HashMap<String, String> getSdkToken(String posId) {
        HashMap<String, String> tokens = new HashMap<>();
        if (PackageCheckUtil.gdtInitCheck()) {
            String token = GDTAdSdk.getGDTAdManger().getBuyerId(null);
            if (token != null && !token.isEmpty()) {
                tokens.put(StringDecoder.decode(new byte[]{}, 189), token);
            }
        }
        return tokens;
    }
}
