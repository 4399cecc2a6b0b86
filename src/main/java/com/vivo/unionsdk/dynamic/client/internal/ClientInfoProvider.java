package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

/** What the running client is: a downloaded (dynamic) plugin client, or the built-in one; the full client, or the web client on its own. */
public final class ClientInfoProvider {

    private static final ClientInfoProvider INSTANCE = new ClientInfoProvider();

    private ClientInfoProvider() {
    }

    public static ClientInfoProvider getInstance() {
        return INSTANCE;
    }

    /** The client that the SDK's calls run on (null until one is loaded). */
    private static ISdkClient client() {
        return SdkClientManager.getInitCoordinator(SdkClientManager.getInstance()).getClient();
    }

    /** True when the running client was loaded from a plugin (another class loader than the SDK's). */
    public boolean isReady() {
        ISdkClient client = client();
        return client != null && client.getClass().getClassLoader() != ClientInfoProvider.class.getClassLoader();
    }

    /** True when the running client is the web client, on its own without the service app. */
    public boolean isStandalone() {
        ISdkClient client = client();
        return client != null && client == SdkClientManager.getSdkClient(SdkClientManager.getInstance());
    }

    /** The running client's version ("" before a client is loaded). */
    public String getVersion() {
        ISdkClient client = client();
        return client == null ? "" : client.getVersion();
    }
}
