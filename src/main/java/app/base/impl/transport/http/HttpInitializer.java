/*
 * Builds an OkHttp client with 15-second connect and read timeouts and offers it to
 * HttpClientManager, which keeps only the first client it is given.
 */
package app.base.impl.transport.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Builds the OkHttp client of HttpClientManager, once. */
public final class HttpInitializer {

    public HttpInitializer() {
        HttpClientManager.handlerThread().init(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build());
    }
}
