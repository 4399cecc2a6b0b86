package com.vivo.mobilead.util;

import com.vivo.secboxsdk.SecBoxCipher;

/** The ads SDK's name for the cipher SDK (SecBoxCipher). */
public class VivoCipher extends SecBoxCipher {
    private static final VivoCipher INSTANCE = new VivoCipher();

    public static VivoCipher getInstance() {
        return INSTANCE;
    }
}
