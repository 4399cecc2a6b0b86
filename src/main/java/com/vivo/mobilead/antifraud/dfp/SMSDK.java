package com.vivo.mobilead.antifraud.dfp;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Reads a stored id that was written masked with its store's name as key. */
public final class SMSDK {

    private SMSDK() {
    }

    public static String xx6(String data, String key) {
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            byte[] mask = key.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length && mask.length > 0; i++) {
                bytes[i] ^= mask[i % mask.length];
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
