package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The app types of the other packages whose commands this process serves. */
public final class CommandServer {

    private static CommandServer instance;
    private final Map<String, Integer> appTypes = new HashMap<>();

    private CommandServer() {
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    public synchronized void setAppType(String pkg, int appType) {
        appTypes.put(pkg, appType);
    }

    /** The app type of a served package, or -1 when it has not been served. */
    public synchronized int getAppType(String pkg) {
        Integer type = appTypes.get(pkg);
        return type == null ? -1 : type;
    }
}
