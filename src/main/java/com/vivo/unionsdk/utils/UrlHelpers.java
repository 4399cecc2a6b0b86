/*
 * Builds and splits request URLs and signs POST parameters for the account and pay SDK.
 * appendParams and getUriQueryMap go through Android's Uri, so values are encoded on the way in
 * and decoded on the way out. The POST signature is derived only from the parameter values, not
 * the keys. appendAccountGeneralParams fills the package, version and device fields that requests
 * share.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import com.vivo.unionsdk.Wave;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** URL building and request signing of the account/pay SDK. */
public final class UrlHelpers {

    /** The name of the signature parameter added to signed POST requests. */
    public static final String SIGN_KEY = "s";

    private UrlHelpers() {
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null key or value are dropped rather than written as "null".
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        // appendQueryParameter percent-encodes each key and value.
        return builder.build().toString();
    }

    public static String getPureUrl(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as "mailto:x" have no query to read, and Uri throws if asked for their
        // parameter names.
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            // When a name repeats, getQueryParameter keeps only its first value.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** {key, signature} for a POST body: the Wave code of the sorted values. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Leaves out any existing signature entry, so signing a map that already carries one
            // gives the same result.
            if (!SIGN_KEY.equals(e.getKey())) {
                values.add(e.getValue() == null ? "" : e.getValue());
            }
        }
        Collections.sort(values);
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            // Values are sorted and each is prefixed with '&': {b=2, a=1} becomes "&1&2". Keys
            // take no part, and null values count as "".
            sb.append('&').append(v);
        }
        return new String[] {SIGN_KEY, String.valueOf(Wave.waveStringNet(sb.toString()))};
    }

    /** The parameters that every account request carries: package, its version and the device. */
    public static void appendAccountGeneralParams(Activity activity, HashMap<String, String> params) {
        params.put("pkgName", activity.getPackageName());
        params.put("pkgVersion", Helpers.formatPackageVersion(activity));
        params.put("model", Device.getProductName());
        params.put("sysVersion", String.valueOf(Build.VERSION.SDK_INT));
    }
}
