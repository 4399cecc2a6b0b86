/*
 * Reads and writes WebView cookies through Android's CookieManager. refreshCookies and
 * syncDeviceCookies act only on URLs that UrlValidator.isTrustedUrl accepts. They gather device
 * identifiers, build details, package and channel values through buildDeviceParams and
 * putDeviceIds, and store each entry as its own cookie through writeCookies. In the other
 * direction, parseCookieMap splits a URL's cookie string into name/value pairs, and
 * parseAuthResult and parsePayInfo copy selected values from it into OrderParams or PluginDetail.
 * writeCookie turns a JSON object into cookies, and clearCookies removes every cookie the manager
 * holds.
 */
package com.vivo.unionsdk.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.cache.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.OrderParams;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class CookieHelper {

    /**
     * Reads the cookie already stored for the URL, takes two named values from it, and writes a
     * fresh set of signed device cookies that carry them. Returns false, writing nothing, when the
     * context is null, the URL is not trusted or no cookie exists; otherwise it returns true after
     * writing.
     */
    public static boolean refreshCookies(Context context, String url) {
        if (context == null || !UrlValidator.isTrustedUrl(url)) {
            return false;
        }
        CookieManager instance = CookieManager.getInstance();
        String cookie = instance.getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        // Both stay empty when the cookie lacks those names, so buildDeviceParams still receives
        // non-null values.
        String oaid = "";
        String region = "";
        for (String item : cookie.split(StringDecoder.decode(new byte[]{}, 210))) {
            if (!TextUtils.isEmpty(item)) {
                // Only pieces that split into exactly two parts count. String.split drops trailing
                // empty strings, so an item ending in the separator yields one part and is
                // ignored, and a value containing the separator again yields three parts and is
                // also ignored.
                String[] kv = item.split(StringDecoder.decode(new byte[]{}, 123));
                if (kv.length == 2) {
                    // Names are trimmed before comparison because cookie items usually follow a
                    // separator plus space; values are kept as they are.
                    if (TextUtils.equals(kv[0].trim(), StringDecoder.decode(new byte[]{}, 59))) {
                        oaid = kv[1];
                    } else if (TextUtils.equals(kv[0].trim(), StringDecoder2.decode(new byte[]{}, 180))) {
                        region = kv[1];
                    }
                }
            }
        }
        // URLs containing this marker have their cookies written to a fixed URL instead of the one
        // they were read from.
        if (url.contains(StringDecoder.decode(new byte[]{}, 221))) {
            url = StringDecoder.decode(new byte[]{}, 247);
        }
        writeCookies(url, buildDeviceParams(context, oaid, region));
        return true;
    }

    /**
     * When refreshCookies succeeds it has already written the signed device cookies, and params
     * stays empty, so only the build, package and other values below are added. When it fails,
     * device params are built with null values instead. Every entry goes to one fixed URL.
     */
    public static void syncDeviceCookies(Context context, String url) {
        if (context == null || !UrlValidator.isTrustedUrl(url)) {
            return;
        }
        // Kept as a raw HashMap so that a query value of Object type can be put alongside strings.
        HashMap params = new HashMap();
        if (!refreshCookies(context, url)) {
            params = buildDeviceParams(context, null, null);
        }
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder2.decode(new byte[]{}, 208), sdk);
        String client = Build.VERSION.RELEASE;
        params.put(StringDecoder.decode(new byte[]{}, 199), client);
        String pkgName = context.getPackageName();
        params.put(StringDecoder.decode(new byte[]{}, 172), pkgName);
        // Query parameters are parsed only for URLs containing this marker; a null map from
        // UrlHelpers skips the step.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 14))) {
            Map uriParmas = UrlHelpers.getUriQueryMap(url);
            if (uriParmas != null && uriParmas.containsKey(StringDecoder.decode(new byte[]{}, 239))) {
                Object merchantId = uriParmas.get(StringDecoder.decode(new byte[]{}, 80));
                params.put(StringDecoder.decode(new byte[]{}, 64), merchantId);
            }
        }
        // Always stored as the text "0".
        String agreement = String.valueOf(0);
        params.put(StringDecoder.decode(new byte[]{}, 42), agreement);
        String version = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 41), version);
        String channel = ChannelInfoLoader.getInstance().getChannel();
        params.put(StringDecoder2.decode(new byte[]{}, 187), channel);
        String sys = Helpers.isVivoMobile()
                ? StringDecoder.decode(new byte[]{}, 116) : StringDecoder.decode(new byte[]{}, 233);
        params.put(StringDecoder2.decode(new byte[]{}, 131), sys);
        sys = StringDecoder2.decode(new byte[]{}, 245);
        params.put(StringDecoder2.decode(new byte[]{}, 131), sys);
        // Same fixed URL that writeCookie uses.
        writeCookies(StringDecoder.decode(new byte[]{}, 149), params);
    }

    /**
     * Fields whose cookie names are absent come out null, as does everything when the URL has no
     * cookie, because parseCookieMap then returns an empty map.
     */
    public static OrderParams parseAuthResult(String url) {
        Map<String, String> cookieMap = parseCookieMap(url);
        String accessKey = cookieMap.get(StringDecoder.decode(new byte[]{}, 254));
        String openId = cookieMap.get(StringDecoder.decode(new byte[]{}, 56));
        String vivoOpenId = cookieMap.get(StringDecoder.decode(new byte[]{}, 81));
        return new OrderParams(accessKey, openId, vivoOpenId);
    }

    /**
     * Collects five values from the URL's cookies into a new PluginDetail; absent names leave null
     * values.
     */
    public static PluginDetail parsePayInfo(String url) {
        Map<String, String> cookieMap = parseCookieMap(url);
        String tokenKey = cookieMap.get(StringDecoder.decode(new byte[]{}, 18));
        String appName = cookieMap.get(StringDecoder2.decode(new byte[]{}, 79));
        String pkgName = cookieMap.get(StringDecoder.decode(new byte[]{}, 189));
        String appId = cookieMap.get(StringDecoder2.decode(new byte[]{}, 49));
        String versionName = cookieMap.get(StringDecoder.decode(new byte[]{}, 164));
        // Concatenates package, app name, id and token key with fixed labels for a single debug
        // log line.
        String sb = StringDecoder2.decode(new byte[]{}, 208) + pkgName +
                StringDecoder2.decode(new byte[]{}, 105) + appName +
                StringDecoder.decode(new byte[]{}, 34) + appId +
                StringDecoder.decode(new byte[]{}, 66) + tokenKey;
        LOG.d(StringDecoder2.decode(new byte[]{}, 93), sb);
        PluginDetail detail = new PluginDetail();
        detail.setAppId(appId);
        detail.setPackageName(pkgName);
        detail.setAppName(appName);
        detail.setTokenKey(tokenKey);
        if (!TextUtils.equals(versionName, pkgName)) {
            detail.setVersionName(versionName);
        }
        return detail;
    }

    // Collects device identifiers and the given values, then adds a signature over them.
    private static HashMap<String, String> buildDeviceParams(Context context, String product, String tel) {
        HashMap<String, String> params = new HashMap();
        putDeviceIds(params, context);
        // Every value goes through SdkConstants.encodeValue before it is stored, including the
        // possibly null ones passed in.
        String productName = SdkConstants.encodeValue(Device.getProductName());
        params.put(StringDecoder2.decode(new byte[]{}, 233), productName);
        tel = SdkConstants.encodeValue(tel);
        params.put(StringDecoder2.decode(new byte[]{}, 134), tel);
        product = SdkConstants.encodeValue(product);
        params.put(StringDecoder2.decode(new byte[]{}, 223), product);
        // Milliseconds since boot as text, for example "123456"; the tel variable is reused only
        // as a holder.
        tel = SdkConstants.encodeValue(String.valueOf(SystemClock.elapsedRealtime()));
        params.put(StringDecoder2.decode(new byte[]{}, 78), tel);
        // The signature covers the map as it stands at this point, so it is computed after every
        // other put in this method.
        product = SignUtils.buildSignedQuery(context, params);
        params.put(StringDecoder2.decode(new byte[]{}, 138), product);
        return params;
    }

    /**
     * Never returns null: an empty or missing cookie gives an empty map. When a name occurs twice,
     * the later pair wins because HashMap.put replaces the earlier value.
     */
    private static Map<String, String> parseCookieMap(String url) {
        CookieManager instance = CookieManager.getInstance();
        String cookie = instance.getCookie(url);
        Map<String, String> map = new HashMap();
        if (TextUtils.isEmpty(cookie)) {
            return map;
        }
        String[] spit = cookie.split(StringDecoder2.decode(new byte[]{}, 211));
        for (String s : spit) {
            if (!TextUtils.isEmpty(s)) {
                String[] kv = s.split(StringDecoder.decode(new byte[]{}, 56));
                if (kv.length == 2) {
                    map.put(kv[0].trim(), kv[1]);
                }
            }
        }
        return map;
    }

    /**
     * Adds identifier entries to params. On API 28 and above it asks Device for an IdInfo: a
     * DeviceIdInfo supplies an extra id, any other IdInfo yields a name with an empty value, and
     * both kinds add the vaid. A null IdInfo adds two names with empty values. Below API 28 none
     * of these are added. The IMEI is added only when a stored preference flag is true and the API
     * level is below 29.
     */
    private static void putDeviceIds(HashMap<String, String> params, Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // Reused for both cookie names and values below.
        String deviceInfo = "";
        if (sdk >= 28) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                if (idInfo instanceof DeviceIdInfo) {
                    deviceInfo = SdkConstants.encodeValue(((DeviceIdInfo) idInfo).getExtraId());
                    params.put(StringDecoder.decode(new byte[]{}, 147), deviceInfo);
                } else {
                    deviceInfo = StringDecoder.decode(new byte[]{}, 222);
                    params.put(deviceInfo, "");
                }
                String value = SdkConstants.encodeValue(idInfo.getVaid());
                params.put(StringDecoder.decode(new byte[]{}, 81), value);
            } else {
                deviceInfo = StringDecoder2.decode(new byte[]{}, 87);
                params.put(deviceInfo, "");
                deviceInfo = StringDecoder2.decode(new byte[]{}, 251);
                params.put(deviceInfo, "");
            }
        }
        if (context != null) {
            boolean enableIMEI = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(StringDecoder.decode(new byte[]{}, 113), false);
            if (enableIMEI && sdk < 29) {
                deviceInfo = SdkConstants.encodeValue(Device.getImei(context));
                params.put(StringDecoder.decode(new byte[]{}, 124), deviceInfo);
            }
        }
    }

    /**
     * Does nothing for a null URL, a null map or an empty map. Each entry becomes its own cookie
     * string of name, separator, value and fixed suffix, because CookieManager.setCookie takes one
     * cookie per call.
     */
    private static void writeCookies(String url, Map<String, String> cookies) {
        if (url != null && cookies != null) {
            int s = cookies.size();
            if (s > 0) {
                CookieManager instance = CookieManager.getInstance();
                // Makes sure the manager accepts cookies before any are set.
                instance.setAcceptCookie(true);
                Iterator it = cookies.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String,
                            String> entry = (Map.Entry<String, String>) it.next();
                    String key = entry.getKey();
                    String cookie = entry.getValue();
                    cookie = key +
                            StringDecoder.decode(new byte[]{}, 192) +
                            cookie +
                            StringDecoder.decode(new byte[]{}, 217);
                    instance.setCookie(url, cookie);
                }
            }
        }
    }

    /** Stores the account's secret parameters (a JSON object of names and values) as cookies of the device-cookie domain. */
    public static void writeCookie(Context context, String params) {
        Map<String, String> cookies = new HashMap<>();
        try {
            JSONObject json = new JSONObject(params);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString stores each value as text, so numbers and nested objects are written
                // as their string forms.
                cookies.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            LOG.e("CookieHelper", "account params are not JSON", e);
            return;
        }
        writeCookies(StringDecoder.decode(new byte[]{}, 149), cookies);
    }

    /**
     * On API 21 and above, removal runs with no completion callback and flush then persists the
     * cleared store; older levels use the synchronous removeAllCookie.
     */
    @TargetApi(21)
    public static void clearCookies() {
        CookieManager manager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            manager.removeAllCookies(null);
            manager.flush();
        } else {
            manager.removeAllCookie();
        }
    }

    /**
     * Returns the raw cookie header text for the URL, or null when none is stored.
     */
    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
