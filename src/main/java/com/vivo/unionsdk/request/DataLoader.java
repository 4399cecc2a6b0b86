/*
 * Funnels every request into one HttpLoadTask on a worker thread; the overloads and the loadData
 * and requestData aliases all end in the five-argument load.
 */
package com.vivo.unionsdk.request;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Runs the SDK's HTTP requests (HttpLoadTask) on a worker thread. */
public final class DataLoader {

    private DataLoader() {
    }

    public static void load(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        // Request type 0 is the default for callers that give none.
        load(url, 0, params, listener, parser);
    }

    public static void load(String url, int requestType, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        // Copies the params so changes the caller makes after load returns do not reach the
        // request; null stays null.
        HashMap<String, String> body = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new HttpLoadTask(body, requestType, url, listener, parser));
    }

    public static void loadData(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, params, listener, parser);
    }

    public static void requestData(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, params, listener, parser);
    }
}
