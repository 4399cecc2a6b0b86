/*
 * Sends HTTP requests through the shared handler from HttpClientManager.handlerThread() and
 * returns each reply as a Response2. post turns its string into a request body with a decoded
 * media type and routes it through execute, which logs the URL and body before sending; get
 * forwards to getWithParams with no parameters.
 */
package app.base.impl.transport.http;

import android.util.Log;

import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiClient {
    public ApiClient() {
        new HttpInitializer();
        setup();
    }

    public final void setup() {
        HttpClientManager.handlerThread();
    }

    public Response2 post(String str, String str2) {
        return execute(str, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[0], 247)), str2));
    }

    public Response2 get(String str) {
        return getWithParams(str, null);
    }

    public final Response2 execute(String str, RequestBody requestBody) {
        Log.i(StringDecoder2.decode(new byte[0], 114), StringDecoder2.decode(new byte[0], 75) + str + StringDecoder.decode(new byte[0], 208) + requestBody.toString());
        return HttpClientManager.handlerThread().send(str, requestBody);
    }

    public Response2 getWithParams(String str, Map<String, String> map) {
        try {
            return HttpClientManager.handlerThread().getWithParams(str, map);
        } catch (Exception unused) {
            // Any exception becomes a blank Response2, so the caller sees code 500 instead of a
            // thrown error.
            return new Response2();
        }
    }

    public interface ApiCallback {
        void onResponse(Response2 response2);
    }
}
