/*
 * Holds two values fixed at construction, a retry limit and a flag for extended info, and each
 * getter returns its value unchanged.
 */
package com.vivo.mobilead.antifraud.report;

/** Settings that the anti-fraud server sends with its answer. */
public final class ServerInfo {

    private final int maxRetries;
    private final boolean extendedInfo;

    public ServerInfo(int maxRetries, boolean extendedInfo) {
        this.maxRetries = maxRetries;
        this.extendedInfo = extendedInfo;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public boolean isExtendedInfo() {
        return extendedInfo;
    }
}
