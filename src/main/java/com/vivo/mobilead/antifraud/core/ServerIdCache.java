package com.vivo.mobilead.antifraud.core;

/** The server id of this run, once known. */
public final class ServerIdCache {

    public static volatile String cachedServerId;

    private ServerIdCache() {
    }
}
