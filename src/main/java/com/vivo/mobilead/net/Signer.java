/*
 * Computes a request signature: makeSign takes the path of the request URL, builds a canonical
 * query string from the parameters through getQueryString, joins the upper-cased key, the path and
 * that string with carriage returns, and returns the MD5Utils digest of the result.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import app.base.impl.transport.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class Signer {

    private static final String TAG = null;
    public static final String DEFAULT_ENCODING = null;
    public static final char CARRIAGE = '\r';
    public static final String DEFAULT_SIGNKEY = null;

    private static final String APP_SECRET = null;
    private static final String KEY = null;

    private static String getQueryString(Map<String, String> parameters) throws Exception {
        // The TreeMap orders entries by key, so the signature does not depend on the caller's map
        // iteration order; a null key would throw here.
        SortedMap<String, String> sortedParams = new TreeMap<String, String>();
        StringBuilder encodeParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : parameters.entrySet()) {
                String value;
                // Null or empty values are kept unencoded, which also keeps URLEncoder away from a
                // null value.
                if (TextUtils.isEmpty(param.getValue())) {
                    value = param.getValue();
                } else {
                    value = URLEncoder.encode(param.getValue(), StringDecoder.decode(new byte[]{}, 32));
                }
                sortedParams.put(param.getKey(), value);
            }
            for (Map.Entry<String, String> param : sortedParams.entrySet()) {
                // The separator goes only between pairs, never before the first.
                if (encodeParams.length() > 0) {
                    encodeParams.append(StringDecoder.decode(new byte[]{}, 188));
                }
                encodeParams.append(param.getKey()).append(StringDecoder.decode(new byte[]{}, 14)).append(param.getValue());
            }
            // These suffixes are appended even when params is empty.
            encodeParams.append(StringDecoder.decode(new byte[]{}, 158));
            return encodeParams.append(StringDecoder2.decode(new byte[]{}, 143)).append(StringDecoder2.decode(new byte[]{}, 107)).append(StringDecoder2.decode(new byte[]{}, 184)).toString();
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
    }

    public static String makeSign(String signKey, String requestUrl, Map<String, String> params) throws Exception {
        // A malformed URL throws before anything is logged.
        URL url = new URL(requestUrl);
        String path = url.getPath();
        Logger.d(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 250) + path);
        // signKey must be non-null; for key "ab" and path "/x" the digest input starts "AB\r/x\r".
        return MD5Utils.MD5(signKey.toUpperCase() + CARRIAGE + path + CARRIAGE + getQueryString(params));
    }
}
