package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import ad.manager.core.AppContextHolder;

/** The context that the client hands to the modules it starts: the app's. */
public final class ClientProxyProvider {

    private ClientProxyProvider() {
    }

    public static Context get() {
        return AppContextHolder.getInstance().getApplication();
    }
}
