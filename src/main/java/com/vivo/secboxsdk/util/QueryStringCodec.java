/*
 * Converts between a string map and a query-style string. toQueryString URL-encodes each key and
 * value, joins the pairs in key-set order with decoded separators, then URL-encodes the whole
 * result once more. parseQueryString takes the text after a decoded marker, splits it into pairs
 * with a Scanner, and keeps them in insertion order. Parsing does no URL decoding.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class QueryStringCodec {
    public static String toQueryString(Map<String, String> paramMap) throws UnsupportedEncodingException {
        List<String> params = new ArrayList<String>(paramMap.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            String key = params.get(i);
            String value = paramMap.get(key);
            // Empty or null keys and values skip encoding and are appended as they are.
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecoder2.decode(new byte[]{},248));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{},150));
            }
            // The last pair is written without the trailing pair delimiter, so an n-entry map
            // produces n-1 delimiters. An empty map yields an empty string before the final
            // encode.
            if (i == params.size() - 1) {
                sb.append(key);
                sb.append(StringDecoder2.decode(new byte[]{},79));
                sb.append(value);
            } else {
                sb.append(key);
                sb.append(StringDecoder2.decode(new byte[]{},159));
                sb.append(value);
                sb.append(StringDecoder2.decode(new byte[]{},51));
            }
        }
        // The outer encode also escapes the separators and the percent signs left by the first
        // pass, so keys and values end up encoded twice.
        return URLEncoder.encode(sb.toString(), StringDecoder.decode(new byte[]{},127));
    }

    // Parses the part after the separator into key/value pairs; returns null on malformed input.
    public static Map<String, String> parseQueryString(String queryString) {
        Map<String, String> paramsMap = new LinkedHashMap<String, String>();
        // Empty input, input without the marker, or nothing after the first match all give an
        // empty map, not null.
        if (TextUtils.isEmpty(queryString)) {
            return paramsMap;
        }
        String extParams = null;
        if (queryString.contains(StringDecoder.decode(new byte[]{},96))) {
            // Limit 2 splits at the first match only, so later matches stay inside extParams.
            String[] queryParams = queryString.split(StringDecoder.decode(new byte[]{},3), 2);
            if (null != queryParams && 2 == queryParams.length) {
                extParams = queryParams[1];
            }
        }
        if (TextUtils.isEmpty(extParams)) {
            return paramsMap;
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(extParams);
            scanner.useDelimiter(StringDecoder.decode(new byte[]{}, 231));
            while (scanner.hasNext()) {
                String pair = scanner.next();
                // With limit 2 a pair yields one or two parts. A pair with no separator, such as
                // k, becomes key k with an empty value.
                String[] splits = pair.split(StringDecoder.decode(new byte[]{}, 213), 2);
                if (splits.length > 2) {
                    throw new SecBoxCipherException(StringDecoder.decode(new byte[]{},233), -1000);
                }
                String key = splits[0];
                String value = splits.length == 1 ? "" : splits[1];
                // A key seen twice, for example the pairs k and k, throws here, and the catch
                // below turns that into a null result.
                if (paramsMap.containsKey(key)) {
                    throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{},13), -1000);
                }
                paramsMap.put(key, value);
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{},229), new StringBuilder(StringDecoder.decode(new byte[]{},207)).append(e.getMessage()).toString());
            return null;
        } finally {
            // The Scanner is closed on every path, including the null return.
            if (scanner != null) {
                scanner.close();
            }
        }
        return paramsMap;
    }
}
