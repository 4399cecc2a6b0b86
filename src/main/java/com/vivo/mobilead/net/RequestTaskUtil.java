/*
 * Builds the form of an ad request, POSTs it to the ad server's /ads path and parses the JSON
 * answer into ADItemData. ADRequest collects the parameters in its constructor. Its call() sends
 * them through post, hands the parsed list or the error to its ADRequestListener, and also returns
 * the list. post encodes the form once and retries only when no HTTP answer was read.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.AdItemDataParser;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ad.report.ConfigReader2;
import app.base.impl.transport.log.Logger;

/** The ad request: asks the ad server for a position's ads and parses its answer into ADItemData. */
public class RequestTaskUtil {

    /** The setting (assets/channel_config.xml) that holds the ad server's address. */
    public static final String AD_SERVER_SETTING = "ad_server";
    /** How often a request that did not reach the server is tried. */
    public static final int MAX_TRIES = 3;

    /** The ad server's base address, from the settings. */
    public static String adServer() {
        return ConfigReader2.readConfig(null, AD_SERVER_SETTING);
    }

    public interface ADRequestListener {
        void onGet(List<ADItemData> list);

        void onFail(int code, String msg);
    }

    /** Told when an ad's mark logo or image has been fetched, or could not be. */
    public interface ADMarkLogoLoadListener {
        void onSuccess();

        void onFail(AdError adError);
    }

    public static class ADRequest implements Callable<List<ADItemData>> {
        /**
         * Insertion-ordered, so the form body lists the parameters in the order they are put.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final ADRequestListener listener;
        private final int adType;
        private final int renderStyle;

        public ADRequest(String posId, String sourceAppend, int adType, int materialType, int renderType, int adCount,
                         int actDirect, Map<String, String> sdkTokens, Map<String, String> equipment, ADRequestListener listener,
                         int renderStyle, int floorPrice, String fingerprintId, String wxAppId, int browserVersion, int wxSupport) {
            this.listener = listener;
            this.adType = adType;
            this.renderStyle = renderStyle;
            // Values that are null here, such as a missing posId, fingerprintId or wxAppId, stay
            // in the map but are left out of the body by post.
            params.put("posId", posId);
            params.put("sourceAppend", sourceAppend);
            params.put("adType", String.valueOf(adType));
            params.put("materialType", String.valueOf(materialType));
            params.put("renderType", String.valueOf(renderType));
            params.put("adCount", String.valueOf(adCount));
            params.put("actDirect", String.valueOf(actDirect));
            params.put("renderStyle", String.valueOf(renderStyle));
            params.put("floorPrice", String.valueOf(floorPrice));
            params.put("fingerprintId", fingerprintId);
            params.put("wxAppId", wxAppId);
            params.put("browserVersion", String.valueOf(browserVersion));
            params.put("wxSupport", String.valueOf(wxSupport));
            if (sdkTokens != null) {
                // The whole token map is sent as one JSON object string under a single key.
                params.put("sdkTokens", new JSONObject(sdkTokens).toString());
            }
            if (equipment != null) {
                params.put("equipment", new JSONObject(equipment).toString());
            }
            // the app's and the device's parameters (app id, versions, device ids, network, screen)
            UrlHelpers.appendGreneralInfomation(params);
        }

        /**
         * Returns the live map, not a copy, so changes made through it before call() are sent.
         */
        public Map<String, String> getParams() {
            return params;
        }

        /** The ads of the answer, also handed to onGet; null after onFail. */
        @Override
        @SuppressWarnings("unchecked")
        public List<ADItemData> call() {
            try {
                JSONObject answer = post(adServer() + "/ads", params);
                // If the parser's result is not a List, the cast throws and the error is reported
                // as DATA_PARSE_EXCEPTION below.
                List<ADItemData> list = (List<ADItemData>) new AdItemDataParser(adType, renderStyle).doParseData(answer);
                // The listener runs on the thread that calls call(), before the list is returned.
                if (listener != null) {
                    listener.onGet(list);
                }
                return list;
            } catch (DataLoadError e) {
                // Network and parse errors from post keep the code post chose.
                fail(e.getErrorCode(), e.getMessage());
            } catch (Exception e) {
                // Any other exception becomes DATA_PARSE_EXCEPTION. String.valueOf turns a null
                // message into the text "null".
                fail(ClientAdErrorCode.DATA_PARSE_EXCEPTION, String.valueOf(e.getMessage()));
            }
            return null;
        }

        private void fail(int code, String msg) {
            Logger.w("ADRequest", "ad request failed: " + code + " " + msg);
            if (listener != null) {
                listener.onFail(code, msg);
            }
        }
    }

    /** POSTs the form to the url and reads the JSON answer, trying up to MAX_TRIES times while the server cannot be reached. */
    public static JSONObject post(String url, Map<String, String> form) throws DataLoadError {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : form.entrySet()) {
                // A null value drops its key entirely rather than sending an empty value.
                if (e.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded as UTF-8; for example, posId "a b" is sent as
                // posId=a+b.
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch exists only to satisfy the checked
            // exception.
            throw new DataLoadError(ClientAdErrorCode.UNKNOWN_ERROR, e.getMessage());
        }
        // Keeps only the last connection failure, so after three failed tries the third one's text
        // is reported.
        String failure = "";
        for (int i = 0; i < MAX_TRIES; i++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Each try may wait up to 10 seconds to connect and up to 10 seconds on each read.
                // Tries follow each other with no delay.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
                // A non-200 status is thrown as NET_ERROR and rethrown below, so any HTTP answer
                // ends the request without a retry.
                if (connection.getResponseCode() != 200) {
                    throw new DataLoadError(ClientAdErrorCode.NET_ERROR, "http " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    // Reads until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(chunk)) > 0; ) {
                        buf.write(chunk, 0, n);
                    }
                    return new JSONObject(buf.toString("UTF-8"));
                }
            } catch (DataLoadError e) {
                throw e;
            } catch (org.json.JSONException e) {
                // Malformed JSON is not retried, since the server did answer.
                throw new DataLoadError(ClientAdErrorCode.DATA_PARSE_ERROR, e.getMessage());
            } catch (Exception e) {
                // Connection and I/O failures, including timeouts, are recorded, and the next try
                // starts.
                failure = String.valueOf(e);
            } finally {
                if (connection != null) {
                    // Each try's connection is released, whether the try returned, threw or
                    // failed.
                    connection.disconnect();
                }
            }
        }
        // Reached only when every try failed without an HTTP answer.
        throw new DataLoadError(ClientAdErrorCode.NET_ERROR, failure);
    }
}
