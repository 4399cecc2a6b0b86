/*
 * Sends one POST per try to the URL of the RequestBuilder given to with(), which must be called
 * before send, and reads a 200 answer whole as UTF-8 text. The callback's RequestState is shared
 * between send and the callback: send resets it, onFailure counts tries and sets the retry flag,
 * and the loop repeats while that flag is set. Every failure, a non-200 code or an exception, goes
 * to onFailure, and only onFailure decides whether another try follows.
 */
package com.vivo.mobilead.antifraud.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Posts a body to the anti-fraud server and hands the answer to a callback, which decides on retries. */
public final class HttpClient {

    private RequestBuilder request;

    public HttpClient with(RequestBuilder request) {
        this.request = request;
        return this;
    }

    public void send(byte[] body, boolean encoded, Map<String, String> headers, ResponseCallback<?> callback) {
        RequestState state = callback.state;
        synchronized (state) {
            // busy turns true only when a send with this same callback has not yet reached its
            // final block.
            state.busy = state.sending;
            state.sending = true;
            state.url = request.url;
            state.body = body;
            // Tries count from zero on each send, so a callback reused for a new request gets a
            // fresh budget.
            state.attempts = 0;
        }
        try {
            do {
                // Cleared before each try, so only a failure in this try, through onFailure, can
                // ask for another.
                state.retry = false;
                HttpURLConnection connection = null;
                try {
                    // The URL and body are read from the state on every try, so a callback that
                    // changes them before asking for a retry changes the next request.
                    connection = (HttpURLConnection) new URL(state.url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", encoded ? "text/plain" : "application/json");
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(state.body);
                    } finally {
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onFailure("HTTP " + code, code);
                        // Skips reading the body; if onFailure set the retry flag the loop tries
                        // again, else it ends.
                        continue;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int n;
                    try {
                        while ((n = in.read(buffer)) != -1) {
                            answer.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    callback.onResponse(answer.toString("UTF-8"));
                } catch (Exception e) {
                    callback.onFailure(e.toString(), 0);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } while (state.retry);
        } finally {
            synchronized (state) {
                state.sending = false;
            }
        }
    }

    /** One request's progress. busy: another request with the same callback was running when this one began. */
    public static final class RequestState {
        public boolean busy;
        public int attempts;
        public int maxAttempts;
        public byte[] body;
        public String url;
        boolean sending;
        boolean retry;
    }

    public abstract static class ResponseCallback<T> {
        public final RequestState state = new RequestState();
        private final boolean retryOnFailure;

        public ResponseCallback(boolean retryOnFailure, int maxAttempts) {
            this.retryOnFailure = retryOnFailure;
            state.maxAttempts = maxAttempts;
        }

        public abstract void onResponse(String response);

        /** Returns true when the request gives up; else it is sent again. */
        public boolean onFailure(String message, int code) {
            state.attempts++;
            if (retryOnFailure && state.attempts < state.maxAttempts) {
                state.retry = true;
                return false;
            }
            return true;
        }
    }
}
