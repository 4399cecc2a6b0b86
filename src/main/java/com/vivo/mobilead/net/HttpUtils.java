/*
 * Builds and signs request URLs and handles HTTP response data through static helpers.
 * parseUrlParams turns a URL's query into a map. processUrl and makeSign hand that map with the
 * URL to Signer.makeSign, and processUrl then appends the signature through appendQueryParam,
 * whose value passes through paramsEncode. defineReplace substitutes touch coordinates, timing,
 * shake readings and identifiers into placeholder tokens of a URL, with the shorter overloads
 * supplying defaults. The remaining methods flatten header maps, pick a charset, copy streams and
 * set a TLS socket factory on an HTTPS connection, and none of them keeps mutable state between
 * calls.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import app.base.impl.transport.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class HttpUtils extends RequestConstants {

    private static final String TAG = null;

    /**
     * Parses the URL's query into a decoded map, asks Signer for a signature over the URL and that
     * map, and appends it as one more query parameter. If signing or appending throws, the
     * exception is printed and the URL comes back unchanged, because url is only reassigned once
     * appendQueryParam returns.
     */
    public static String processUrl(String url) {
        HashMap<String, String> urlMap = HttpUtils.parseUrlParams(url, true);

        try {
            String sign = Signer.makeSign(StringDecoder.decode(new byte[]{}, 47), url, urlMap);
            Logger.d(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 219) + sign);
            url = HttpUtils.appendQueryParam(url, StringDecoder.decode(new byte[]{}, 93), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Chooses between two decoded separators depending on whether the URL already contains a
     * decoded marker, then adds the key, a decoded joiner and the URL-encoded value. The key is
     * appended as given, without encoding, and url must be non-null since contains is called on
     * it.
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (url.contains(StringDecoder.decode(new byte[]{}, 201))) {
            return url + StringDecoder2.decode(new byte[]{}, 130) + key + StringDecoder2.decode(new byte[]{}, 70) + paramsEncode(value);
        }
        return url + StringDecoder2.decode(new byte[]{}, 15) + key + StringDecoder.decode(new byte[]{}, 35) + paramsEncode(value);
    }

    /**
     * Adds appKey mapped to appSecret to the URL's decoded query map before signing, so the secret
     * takes part in the signature while this method leaves the URL itself unchanged.
     * parseUrlParams never returns null, so the entry is added on every call, replacing any query
     * value under the same key. Returns an empty string when Signer throws.
     */
    public static String makeSign(String url, String appKey, String appSecret) {
        String sign = "";
        HashMap<String, String> params = HttpUtils.parseUrlParams(url, true);
        try {
            if (params != null) {
                params.put(appKey, appSecret);
            }
            sign = Signer.makeSign(StringDecoder.decode(new byte[]{}, 80), url, params);
            Logger.d(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 223) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Signs url together with the caller's map and stores the signature back into that same map
     * under a decoded key, so params must be mutable. When signing fails nothing is added and the
     * exception is only printed.
     */
    public static void processUrl(String url, Map<String, String> params) {
        try {
            String sign = Signer.makeSign(StringDecoder.decode(new byte[]{}, 55), url, params);
            Logger.d(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 58) + sign);
            params.put(StringDecoder2.decode(new byte[]{}, 18), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the argument as given; no transformation takes place.
     */
    public static String getDecryptEntity(String entity) {
        return entity;
    }

    public static String buildJson(HashMap<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        // A null or empty map yields an empty string rather than an empty JSON object.
        if (params == null || params.size() <= 0) {
            return "";
        }

        try {
            for (Map.Entry<String, String> kv : params.entrySet()) {
                String key = kv.getKey();
                String value = kv.getValue();
                // Entries whose key or value is null or empty are skipped, so {a=1, b=} produces a
                // JSON object holding only a.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        jsonObject.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If any put fails, the whole result is discarded and an empty string
                        // returned instead of a partial object.
                        return "";
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return jsonObject.toString();
    }

    /**
     * Base64-encodes the string's bytes in the platform default charset with NO_WRAP, so no line
     * breaks are inserted, and builds the result string with a decoded charset name. On any
     * exception, including a null src, the error is logged and src is returned unencoded.
     */
    public static String paramsBase64(String src) {
        try {
            byte[] encodeData = Base64.encode(src.getBytes(), Base64.NO_WRAP);
            return new String(encodeData, StringDecoder2.decode(new byte[]{}, 240));
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 96), e);
        }
        return src;
    }

    /**
     * URL-encodes src with a decoded charset name; if encoding throws, the failure is logged and
     * src is returned unencoded, so callers get a string either way.
     */
    public static String paramsEncode(String src) {
        String encode;
        try {
            encode = URLEncoder.encode(src, StringDecoder2.decode(new byte[]{}, 62));
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 121), e);
            return src;
        }
        return encode;
    }

    public static HashMap parseUrlParams(String url, boolean decodeparams) {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        // Null or empty input gives an empty map; the method never returns null.
        if (TextUtils.isEmpty(url)) {
            return urlParams;
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 100))) {
            try {
                // Keeps only the second piece of the split. If the split yields a single piece,
                // index 1 is out of range, url becomes empty, and the log branch below runs,
                // leaving the map empty.
                url = url.split(StringDecoder.decode(new byte[]{}, 118))[1];
            } catch (Exception e) {
                e.printStackTrace();
                url = "";
            }
        }
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder2.decode(new byte[]{}, 13))) {
            // Each piece becomes one entry; a later piece with the same key overwrites an earlier
            // one.
            String[] params = url.split(StringDecoder2.decode(new byte[]{}, 148));
            for (String param : params) {
                // Only the first two parts are used, so text after a second separator inside one
                // piece is dropped. A piece ending with the separator splits into one part,
                // because String.split discards trailing empty strings, and is stored with an
                // empty value below.
                String[] keyValue = param.split(StringDecoder2.decode(new byte[]{}, 241));
                if (keyValue.length > 1) {
                    if (TextUtils.isEmpty(keyValue[1])) {
                        keyValue[1] = "";
                    }
                    String value = keyValue[1];
                    if (decodeparams) {
                        try {
                            // When decoding fails, the raw value is kept.
                            value = URLDecoder.decode(value, StringDecoder2.decode(new byte[]{}, 70));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    urlParams.put(keyValue[0], value);
                } else if (keyValue.length == 1) {
                    urlParams.put(keyValue[0], "");
                }
            }
        } else {
            Logger.e(StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 188));
        }

        return urlParams;
    }

    /**
     * Forwards to the shake-aware overload with no shake data, so the placeholder handled in its
     * null branch becomes false and the other shake placeholders stay in the URL.
     */
    public static String defineReplace(String originUrl, long downX, int downY,
                                       float rawX, float rawY, float offsetX, float offsetY, float rawZ, float accX, float accY, float accZ,
                                       String jumpId) {
        return HttpUtils.defineReplace(originUrl, downX, downY, rawX, rawY, offsetX, offsetY, rawZ, accX, accY, accZ, null, jumpId);
    }

    /**
     * Forwards with interactionMode 1 and empty ratio, size and deep-link strings, so the
     * interaction-mode block of the full overload is skipped and those placeholders stay
     * untouched.
     */
    public static String defineReplace(String originUrl, long downTime, int r,
                                       float vivoDownX, float vivoDownY, float vivoUpX, float vivoUpY,
                                       float vivoRawDownX, float vivoRawDownY, float vivoRawUpX, float vivoRawUpY,
                                       ShakeData shakeData,
                                       String jumpId) {
        return HttpUtils.defineReplace(originUrl, downTime, r, vivoDownX, vivoDownY, vivoUpX, vivoUpY, vivoRawDownX, vivoRawDownY, vivoRawUpX, vivoRawUpY, shakeData, 1, "", "", "", "", jumpId);
    }

    /**
     * Replaces the placeholders in the URL with the click, interaction and shake values.
     */
    public static String defineReplace(String originUrl, long downTime, int r,
                                       float vivoDownX, float vivoDownY, float vivoUpX, float vivoUpY,
                                       float vivoRawDownX, float vivoRawDownY, float vivoRawUpX, float vivoRawUpY,
                                       ShakeData shakeData, int interactionMode, String ratioType, String width, String height,
                                       String deepLinkUrl, String jumpId) {
        // Each step replaces every occurrence of one placeholder, as String.replace does, and
        // placeholders absent from the URL are left alone; originUrl must be non-null.
        String jumpUrl = originUrl;
        // Only mode 2 fills the mode, ratio, width, height and deep-link placeholders, and these
        // values are URL-encoded.
        if (interactionMode == 2) {
            if (originUrl.contains(StringDecoder.decode(new byte[]{}, 45))) {
                jumpUrl = originUrl.replace(StringDecoder.decode(new byte[]{}, 45), HttpUtils.paramsEncode(String.valueOf(interactionMode)));
            }
            if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 205))) {
                jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 205), HttpUtils.paramsEncode(ratioType));
            }
            if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 131))) {
                jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 131), HttpUtils.paramsEncode(width));
            }
            if (jumpUrl.contains(StringDecoder.decode(new byte[]{}, 232))) {
                jumpUrl = jumpUrl.replace(StringDecoder.decode(new byte[]{}, 232), HttpUtils.paramsEncode(height));
            }
            if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 190))) {
                jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 190), HttpUtils.paramsEncode(deepLinkUrl));
            }
        }
        if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 163))) {
            jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 163), HttpUtils.paramsEncode(String.valueOf(downTime)));
        }

        if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 229))) {
            // The IP value from PrivacyHelper is inserted without URL encoding.
            jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 229), PrivacyHelper.from().getVivoIp());
        }

        if (jumpUrl.contains(StringDecoder.decode(new byte[]{}, 5))) {
            jumpUrl = jumpUrl.replace(StringDecoder.decode(new byte[]{}, 5), HttpUtils.paramsEncode(String.valueOf(r)));
        }
        if (jumpUrl.contains(StringDecoder.decode(new byte[]{}, 136))) {
            // Coordinates go in as String.valueOf of the float and are not encoded, e.g. 12.5f
            // becomes 12.5 and 3f becomes 3.0.
            jumpUrl = jumpUrl.replace(StringDecoder.decode(new byte[]{}, 136), String.valueOf(vivoUpX));
        }
        if (jumpUrl.contains(StringDecoder.decode(new byte[]{}, 8))) {
            jumpUrl = jumpUrl.replace(StringDecoder.decode(new byte[]{}, 8), String.valueOf(vivoUpY));
        }
        if (jumpUrl.contains(StringDecoder.decode(new byte[]{}, 78))) {
            jumpUrl = jumpUrl.replace(StringDecoder.decode(new byte[]{}, 78), String.valueOf(vivoDownX));
        }
        if (jumpUrl.contains(StringDecoder.decode(new byte[]{}, 30))) {
            jumpUrl = jumpUrl.replace(StringDecoder.decode(new byte[]{}, 30), String.valueOf(vivoDownY));
        }
        if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 145))) {
            jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 145), String.valueOf(vivoRawDownX));
        }
        if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 223))) {
            jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 223), String.valueOf(vivoRawDownY));
        }
        if (jumpUrl.contains(StringDecoder.decode(new byte[]{}, 122))) {
            jumpUrl = jumpUrl.replace(StringDecoder.decode(new byte[]{}, 122), String.valueOf(vivoRawUpX));
        }
        if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 250))) {
            jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 250), String.valueOf(vivoRawUpY));
        }

        // With shake data, five placeholders take its type flag, configured speed and angle, and
        // sensed speed and angle. Without it only the placeholder checked in the else branch is
        // set to false.
        if (shakeData != null) {
            if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 244))) {
                jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 244), String.valueOf(shakeData.isShakeType()));
            }
            if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 31))) {
                jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 31), String.valueOf(shakeData.getCfgSpeed()));
            }
            if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 242))) {
                jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 242), String.valueOf(shakeData.getCfgAngle()));
            }
            if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 81))) {
                jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 81), String.valueOf(shakeData.getSensorSpeed()));
            }
            if (jumpUrl.contains(StringDecoder2.decode(new byte[]{}, 153))) {
                jumpUrl = jumpUrl.replace(StringDecoder2.decode(new byte[]{}, 153), String.valueOf(shakeData.getSensorAngle()));
            }
        } else if (jumpUrl.contains(StringDecoder.decode(new byte[]{}, 181))) {
            jumpUrl = jumpUrl.replace(StringDecoder.decode(new byte[]{}, 181), String.valueOf(false));
        }
        // An empty or null jumpId leaves its placeholder in the URL rather than removing it.
        if (jumpUrl.contains(StringDecoder.decode(new byte[]{}, 184)) && !TextUtils.isEmpty(jumpId)) {
            jumpUrl = jumpUrl.replace(StringDecoder.decode(new byte[]{}, 184), jumpId);
        }

        return jumpUrl;
    }

    /**
     * Looks up one header by a decoded name, splits its value at a decoded pattern and skips the
     * first piece. Each later piece is trimmed and split again, and the first that yields exactly
     * two parts whose name equals a decoded key supplies the charset. Otherwise, or when the
     * header is missing, defaultCharset is returned. headers must be non-null, and the lookup
     * matches the key exactly as stored.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String charset = headers.get(StringDecoder.decode(new byte[]{}, 41));
        if (charset != null) {
            String[] params = charset.split(StringDecoder2.decode(new byte[]{}, 36));
            for (int i = 1, len = params.length; i < len; i++) {
                String[] pair = params[i].trim().split(StringDecoder.decode(new byte[]{}, 199));
                if (pair.length == 2 && pair[0].equals(StringDecoder.decode(new byte[]{}, 237))) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /**
     * Flattens a multi-valued header map by keeping only the first value of each list. Entries
     * with a null key are skipped, as HttpURLConnection reports its status line under one. Every
     * other list must hold at least one element because get(0) is called.
     */
    public static Map<String, String> convertHeaders(Map<String, List<String>> headers) {
        Map<String, String> resHeaders = new HashMap<String, String>();
        if (headers == null || headers.size() <= 0) {
            return resHeaders;
        }
        Set<Map.Entry<String, List<String>>> resHeadersSet = headers.entrySet();
        for (Map.Entry<String, List<String>> entry : resHeadersSet) {
            if (entry.getKey() == null)
                continue;
            resHeaders.put(entry.getKey(), entry.getValue().get(0));
        }
        return resHeaders;
    }

    /**
     * Reads the stream in 8 KiB chunks until read returns -1 and returns all bytes in one array;
     * an empty stream gives a zero-length array. The stream is not closed here, so the caller
     * keeps ownership, and a read failure propagates as IOException.
     */
    public static byte[] inputStreamToByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[8 * 1024];
        int count = -1;
        try {
            while ((count = inputStream.read(data, 0, 8 * 1024)) != -1) {
                byteArrayOutputStream.write(data, 0, count);
            }
        } finally {
            byteArrayOutputStream.flush();
        }
        if (byteArrayOutputStream.toByteArray() != null) {
            return byteArrayOutputStream.toByteArray();
        }
        return new byte[0];
    }

    /**
     * Parses both strings as URLs, each decoded or not per its flag, and merges the second map
     * into the first, so appSecret values win on shared keys: {a=1, b=2} merged with {b=3} gives
     * {a=1, b=3}. The merged map is signed with accessKey as the URL, and an empty string is
     * returned if Signer throws.
     */
    public static String makeSign(String accessKey,
                                  boolean decodeParamsAccessKey, String appSecret, boolean decodeParamsAppSecret) {
        String sign = "";
        HashMap<String, String> accessKeyParams = HttpUtils.parseUrlParams(accessKey, decodeParamsAccessKey);
        HashMap<String, String> secretParams = HttpUtils.parseUrlParams(appSecret, decodeParamsAppSecret);
        try {
            if (accessKeyParams != null && secretParams != null) {
                accessKeyParams.putAll(secretParams);
            }
            sign = Signer.makeSign(StringDecoder.decode(new byte[]{}, 123), accessKey, accessKeyParams);
            Logger.d(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 66) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * Copies through a 1 KiB buffer until the input ends. The finally block flushes and closes the
     * output stream even when a read or write throws, ignoring a flush failure; the input stream
     * stays open for the caller.
     */
    public static void transferStream(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        int count = -1;
        int bufferSize = 1024;
        byte[] tmpBuff = new byte[bufferSize];
        try {
            while ((count = inputStream.read(tmpBuff, 0, bufferSize)) != -1) {
                outputStream.write(tmpBuff, 0, count);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }
                StreamUtility.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Creates an SSLContext for a decoded protocol name and initialises it with null key managers,
     * trust managers and random source, which makes JSSE use the installed defaults. Its socket
     * factory is then set on the given connection. Any failure is printed or ignored, and the
     * connection keeps the factory it already had.
     */
    public static void defaultSSL12(HttpsURLConnection SSDKType) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder2.decode(new byte[]{}, 193));
            sslContext.init(null, null, null);
            SSDKType.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }
}
