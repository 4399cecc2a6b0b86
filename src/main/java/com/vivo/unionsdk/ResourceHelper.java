package com.vivo.unionsdk;

/** Strings of the SDK by resource name. */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static String getString(String name) {
        return SdkConstants.getString(name);
    }
}
