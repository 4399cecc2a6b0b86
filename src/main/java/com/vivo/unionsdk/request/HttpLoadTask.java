/*
 * Runs one HTTP request in doTask and reports the outcome to a DataLoadListener, and does nothing
 * at all while SdkBootstrap is disabled. It opens url, picks the method from requestType, and
 * writes params as JSON or form text after adding a signature pair from UrlHelpers. On HTTP 200
 * with a parser, it reads the body as text and parses it as JSON, and the parser's DataResponse
 * goes to onDataLoadSucceeded. Otherwise a DataLoadListener2 receives the raw stream, and other
 * listeners get LoadError 2. Error codes are 0 for any exception in the request, 1 for a parse or
 * success-callback failure, and null when closing the stream fails.
 */
package com.vivo.unionsdk.request;

import android.text.TextUtils;

import com.vivo.unionsdk.account2.SdkBootstrap;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class HttpLoadTask extends SafetyTask {
    /**
     * Used both to form-encode params and to decode the response body.
     */
    private static final Charset charset = StandardCharsets.UTF_8;
    /**
     * The caller's map is stored, not copied, and doTask adds the signature entry to it.
     */
    private HashMap<String, String> params;
    private String url;
    private DataLoadListener callback;
    private DataParser parser;
    /**
     * A value of 1 selects one request method and every other value selects the other.
     */
    private int requestType = 0;
    /**
     * When true, the body is a JSONObject built from params and a request header is set. It
     * defaults to false.
     */
    private boolean jsonBody = false;

    public HttpLoadTask(HashMap<String, String> params, int requestType, String url, DataLoadListener callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestType = requestType;
    }

    /**
     * Each pair is followed by '&', including the last. For example, a single entry a → "x y"
     * gives "a=x+y&", and a null value gives "a=&". On UnsupportedEncodingException the whole body
     * becomes an empty string.
     */
    private String encodeForm(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), charset.name()));
                encodedParams.append('=');
                String value = entry.getValue();
                encodedParams.append(value == null ? "" : URLEncoder.encode(value, charset.name()));
                encodedParams.append('&');
            }
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return encodedParams.toString();
    }

    @Override
    public void doTask() {
        // Returns without any callback, so the listener hears nothing.
        if (!SdkBootstrap.getInstance().isEnabled()) {
            return;
        }
        HttpURLConnection conn = null;
        InputStream stream = null;
        // Decide which log entry is written if closing the stream fails
        boolean finished = false;
        // Set only by the outer catch.
        boolean failed = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (requestType == 1) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{},198));
            } else {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{},14));
            }
            // Waits up to 5000 ms for the connection to be established.
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true);

            if (jsonBody) {
                conn.setRequestProperty(StringDecoder.decode(new byte[]{},192), StringDecoder.decode(new byte[]{},155));
            }

            if (params != null) {
                // The pair is used only when the array has at least two elements and both are
                // non-empty. It then overwrites any existing entry with the same key.
                String[] signParams = UrlHelpers.getSignParamForPostRequest(params);
                String key = null;
                String sign = null;
                if (signParams.length > 1) {
                    key = signParams[0];
                    sign = signParams[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(sign)) {
                    params.put(key, sign);
                }

                // Must come before getOutputStream, which HttpURLConnection refuses otherwise.
                conn.setDoOutput(true);
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                if (jsonBody) {
                    JSONObject mutParams = new JSONObject(params);
                    out.write(mutParams.toString());
                } else {
                    out.write(encodeForm(params));
                }
                out.flush();
                // Closing completes the body before getResponseCode sends the request and waits
                // for the reply.
                out.close();
            }

            // Only a 200 response with a parser present goes down the parse path below.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && parser != null) {
                stream = conn.getInputStream();
            } else if (callback instanceof DataLoadListener2) {
                stream = conn.getInputStream();
                if (stream == null) {
                    callback.onDataLoadFailed(new LoadError(2));
                } else {
                    ((DataLoadListener2) callback).onStreamLoaded(stream);
                }
                // Marks the outcome for the finally block before returning early.
                finished = true;
                return;
            } else {
                // A null callback is skipped and the request ends quietly.
                if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(2));
                }
                finished = true;
                return;
            }

            // Original line endings are dropped, and a fixed separator is appended after each line
            // instead.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
            String line;
            StringBuilder results = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                results.append(line).append(StringDecoder2.decode(new byte[]{},177));
            }
            // A bad JSON body, a parser exception, or an exception thrown by onDataLoadSucceeded
            // itself all land here as code 1, not code 0.
            try {
                JSONObject jsonBean = new JSONObject(results.toString());
                DataResponse response = parser.parseData(jsonBean);
                if (callback != null) {
                    callback.onDataLoadSucceeded(response);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(1));
                }
                LOG.e(StringDecoder2.decode(new byte[]{},132), StringDecoder2.decode(new byte[]{},107), e);
            }
            finished = true;
        } catch (Exception e) {
            if (callback != null) {
                callback.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(StringDecoder.decode(new byte[]{},143), StringDecoder2.decode(new byte[]{},17), e);
            failed = true;
        } finally {
            // A close failure sends onDataLoadFailed(null) on top of any callback already made, so
            // listeners must accept a second call with a null error.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    if (finished) {
                        LOG.e(StringDecoder.decode(new byte[]{},29), StringDecoder.decode(new byte[]{},105), e);
                    } else if (failed) {
                        LOG.e(StringDecoder.decode(new byte[]{},122), StringDecoder.decode(new byte[]{},148), e);
                    } else {
                        LOG.e(StringDecoder.decode(new byte[]{},108), StringDecoder2.decode(new byte[]{},145), e);
                    }
                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }
            }
            // Runs on every path once the connection was opened, including early returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
