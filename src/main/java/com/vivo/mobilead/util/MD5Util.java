package com.vivo.mobilead.util;

import java.security.SecureRandom;
import java.util.UUID;

/** Ids for requests and tokens. */
public class MD5Util {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A new request id: 32 hex digits. */
    public static String createReqId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A random id of 15 decimal digits. */
    public static String getRandowID15() {
        StringBuilder sb = new StringBuilder(15);
        sb.append(1 + RANDOM.nextInt(9));
        while (sb.length() < 15) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
