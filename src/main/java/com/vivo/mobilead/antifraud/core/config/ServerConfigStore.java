package com.vivo.mobilead.antifraud.core.config;

import com.vivo.mobilead.antifraud.report.ServerInfo;

/** Keeps the settings of the anti-fraud server's last answer (none before the first). */
public final class ServerConfigStore {

    private static final ServerConfigStore INSTANCE = new ServerConfigStore();
    private volatile ServerInfo serverInfo;

    public static ServerConfigStore getInstance() {
        return INSTANCE;
    }

    public void update(int maxRetries, int extendedInfo) {
        serverInfo = new ServerInfo(maxRetries, extendedInfo != 0);
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }
}
