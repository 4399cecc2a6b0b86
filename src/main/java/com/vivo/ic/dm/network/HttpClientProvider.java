package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/** Opens the download manager's connections, through a proxy when one is given. */
public class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    /** type: 1 for the download connections, 2 for the secondary probe. */
    public URLConnection open(URL url, Proxy proxy, int type) throws IOException {
        URLConnection connection = proxy == null ? url.openConnection() : url.openConnection(proxy);
        connection.setUseCaches(false);
        return connection;
    }
}
