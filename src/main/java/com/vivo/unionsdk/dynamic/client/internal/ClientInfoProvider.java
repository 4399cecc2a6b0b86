package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

/** What the running client is: a downloaded (dynamic) plugin client, or the built-in one. */
public final class ClientInfoProvider {

    private static final ClientInfoProvider INSTANCE = new ClientInfoProvider();

    private ClientInfoProvider() {
    }

    public static ClientInfoProvider getInstance() {
        return INSTANCE;
    }

    /** True when the dynamic client is loaded. */
    public boolean isReady() {
        return Helpers.isDynamicEnv();
    }

    /** True when the built-in client runs on its own. */
    public boolean isStandalone() {
        return !Helpers.isDynamicEnv();
    }

    public String getVersion() {
        return "4771";
    }
}
