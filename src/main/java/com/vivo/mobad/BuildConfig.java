package com.vivo.mobad;

/** Build flags of the ads SDK. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
