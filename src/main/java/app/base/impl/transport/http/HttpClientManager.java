/*
 * Sends HTTP requests through one shared OkHttp client and turns every answer, or failure, into a
 * Response2. send and getWithParams block the calling thread, while request queues the call and
 * reports to an ApiClient.ApiCallback. All three build the request first and return a Response2
 * carrying only the url when the url cannot be parsed. The client is created lazily on first use
 * by HttpInitializer, which calls back into init.
 */
package app.base.impl.transport.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The one HTTP client of the channel layer (OkHttp): POSTs and GETs whose answers come as Response2. */
public final class HttpClientManager {

    /**
     * handlerThread and getInstance both return this one object, so the synchronized methods below
     * share a single lock.
     */
    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private OkHttpClient client;

    public static HttpClientManager handlerThread() {
        return INSTANCE;
    }

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    /** Set the client once; HttpInitializer builds it. */
    synchronized void init(OkHttpClient okHttpClient) {
        // Only the first client offered is kept; later calls to init are ignored.
        if (client == null) {
            client = okHttpClient;
        }
    }

    private synchronized OkHttpClient client() {
        // Constructing HttpInitializer calls init on this same instance; the lock is reentrant, so
        // this nested call does not block, and client is set when it returns.
        if (client == null) {
            new HttpInitializer();
        }
        return client;
    }

    public Response2 send(String url, RequestBody body) {
        try {
            return execute(new Request.Builder().url(url).post(body).build());
        } catch (IllegalArgumentException e) {
            Response2 failed = new Response2();
            failed.setUrl(url);
            return failed;
        }
    }

    public Response2 getWithParams(String url, Map<String, String> params) {
        try {
            return execute(new Request.Builder().url(withParams(url, params)).get().build());
        } catch (IllegalArgumentException e) {
            Response2 failed = new Response2();
            failed.setUrl(url);
            return failed;
        }
    }

    /** GETs the url with the given query params off the calling thread and hands the answer to the callback. */
    public void request(String url, Map<String, String> params, final ApiClient.ApiCallback callback, String tag) {
        // The same failed Response2, carrying only the url, is handed back both for a malformed
        // url and for a network failure.
        final Response2 failed = new Response2();
        failed.setUrl(url);
        Request request;
        try {
            request = new Request.Builder().url(withParams(url, params)).tag(tag).get().build();
        } catch (IllegalArgumentException e) {
            failed.setMessage("");
            if (callback != null) {
                callback.onResponse(failed);
            }
            return;
        }
        // OkHttp runs these callbacks on its own dispatcher thread, so the callback must not touch
        // views directly.
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onResponse(failed);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Response2 result = toResponse2(response);
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    private Response2 execute(Request request) {
        // The body is read fully inside toResponse2 before try-with-resources closes the response.
        try (Response response = client().newCall(request).execute()) {
            return toResponse2(response);
        } catch (IOException e) {
            Response2 failed = new Response2();
            failed.setUrl(request.url().toString());
            return failed;
        }
    }

    private static String withParams(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url; callers turn that into a
        // failed Response2.
        HttpUrl parsed = HttpUrl.get(url);
        if (params == null || params.isEmpty()) {
            return parsed.toString();
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    private static Response2 toResponse2(Response response) {
        Response2 result = new Response2();
        result.setCode(response.code());
        result.setUrl(response.request().url().toString());
        // The timestamp is the time the answer was converted, not the time it was sent.
        result.timestamp = System.currentTimeMillis();
        try (ResponseBody body = response.body()) {
            if (body != null) {
                byte[] bytes = body.bytes();
                result.setData(bytes);
                // data keeps the raw bytes, while message holds the same bytes decoded as UTF-8
                // text.
                result.setMessage(new String(bytes, "UTF-8"));
            }
        } catch (IOException e) {
            // When reading the body fails, message is set to "" and code and url are still kept.
            result.setMessage("");
        }
        return result;
    }
}
