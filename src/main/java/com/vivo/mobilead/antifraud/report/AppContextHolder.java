package com.vivo.mobilead.antifraud.report;

import android.content.Context;

import com.vivo.mobilead.antifraud.core.config.ServerConfigStore;

/** The application context of the anti-fraud part, and the server's settings it last sent. */
public final class AppContextHolder {

    public static volatile Context context;
    public static volatile Context application;
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public ServerInfo getServerInfo() {
        return ServerConfigStore.getInstance().getServerInfo();
    }
}
