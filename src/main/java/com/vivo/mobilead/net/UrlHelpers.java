/*
 * Builds and parses URL query strings and fills a map with common request parameters. addParam
 * appends one encoded key/value pair. When the value holds a decoded separator, only its first
 * piece stays with the key. The rest goes through parseParams into more pairs, which addParams
 * appends through addParam again, so the two call each other. appendGreneralInfomation fills a
 * caller-supplied map with build, app, device and privacy-helper values. getUriQueryMap splits a
 * query back into a map, and getNeedEncrParams copies out the entries named by a key array.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.PrivacyHelper;
import app.base.impl.transport.log.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class UrlHelpers {

    private static final String PARAM_PATTERN = StringDecoder2.decode(new byte[]{}, 19);

    /**
     * Returns url unchanged for a null or empty key. A null or blank value goes straight to
     * addParamImpl. Otherwise the value is split on a decoded regular expression, and only a split
     * with two or more pieces takes the multi-pair path.
     */
    public static String addParam(String url, String key, String value) {

        if (TextUtils.isEmpty(key)) {
            return url;
        }

        String[] valueArray = null;
        if (value != null && value.trim().length() > 0) {
            valueArray = value.split(StringDecoder.decode(new byte[]{}, 133));
        }
        if (valueArray != null && valueArray.length > 1) {
            url = addParamImpl(url, key, valueArray[0]);
            // The offset counts the separator as one character. For example, if the value has
            // length 10 and the first piece has length 3, the remainder starts at index 4. If the
            // separator were longer, part of it would reach parseParams.
            Map<String, String> paramsMap = parseParams(value.substring(valueArray[0].length() + 1));
            url = addParams(url, paramsMap);
        } else {
            url = addParamImpl(url, key, value);
        }

        return url;
    }

    /**
     * The key and value are URL-encoded using a decoded charset name. If encoding throws, the raw
     * text is kept and the stack trace is printed. A null value skips encoding and is joined by
     * string concatenation as the text null.
     */
    private static String addParamImpl(String url, String key, String value) {
        if (key == null) {
            return url;
        }
        try {
            key = URLEncoder.encode(key, StringDecoder2.decode(new byte[]{}, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecoder2.decode(new byte[]{}, 91));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each call appends after url with the same leading separator, whatever url already holds.
        // addParams later rewrites the first match of a pattern when a decoded marker is missing.
        return url + StringDecoder.decode(new byte[]{}, 103) + key + StringDecoder.decode(new byte[]{}, 250) + value;
    }


    /**
     * Returns url unchanged when url or the map is null. Entries with a null key are skipped.
     * Every other entry goes through addParam, so a value containing the separator expands into
     * several pairs. Parameter order follows the map's iteration order.
     */
    public static String addParams(String url, Map<String, String> params) {
        if (url == null || params == null) {
            return url;
        }

        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            if (key != null) {
                url = addParam(url, key, value);
            }
        }
        // The check runs once, after all appends. replaceFirst treats its first argument as a
        // regular expression and changes only the first match.
        if (url.contains(StringDecoder.decode(new byte[]{}, 57)) == false) {
            url = url.replaceFirst(StringDecoder2.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 110));
        }

        return url;
    }

    /**
     * Writes into params in place and ignores a null map. All puts share one try block, so an
     * exception from any helper stops the remaining puts, while entries already written stay in
     * the map.
     */
    public static void appendGreneralInfomation(Map<String, String> params) {
        if (params == null) {
            return;
        }
        try {
            params.put(StringDecoder2.decode(new byte[]{}, 224), encode(Build.VERSION.RELEASE));
            params.put(StringDecoder.decode(new byte[]{}, 41), encode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecoder2.decode(new byte[]{}, 254), encode(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecoder.decode(new byte[]{}, 150), encode(String.valueOf(System.currentTimeMillis())));
            params.put(StringDecoder2.decode(new byte[]{}, 155), SystemUtils.getProductName());
            // App-level values need the Context from VivoAdHelper. When it is null, this group is
            // skipped, and so are the permission flag and the coordinate time below.
            Context executor = VivoAdHelper.from().getContext();
            if (executor != null) {
                params.put(StringDecoder.decode(new byte[]{}, 26), encode(String.valueOf(CommonParamUtils.getInstance(executor).getAppVersion())));
                params.put(StringDecoder2.decode(new byte[]{}, 110), encode(String.valueOf(CommonParamUtils.getInstance(executor).getAppVersionName())));
                //填入包名
                params.put(StringDecoder2.decode(new byte[]{}, 55), encode(CommonParamUtils.getInstance(executor).getAppPackageName()));
                //填入appstore 版本号
                params.put(StringDecoder2.decode(new byte[]{}, 39), String.valueOf(CommonParamUtils.getInstance(executor).getAppstoreVersion()));
                params.put(StringDecoder2.decode(new byte[]{}, 85), String.valueOf(CommonParamUtils.getInstance(executor).getGameCenterVersion()));

                params.put(StringDecoder2.decode(new byte[]{}, 16), encode(String.valueOf(PrivacyHelper.from().getVivoConnectType())));
                params.put(StringDecoder.decode(new byte[]{}, 112), encode(CommonParamUtils.getInstance(executor).getScreensize()));
                params.put(StringDecoder.decode(new byte[]{}, 44), PrivacyHelper.from().getVivoCarrier());

                String language = CommonParamUtils.getInstance(executor).getLanguage();
                // Language and the value from getVivoMac are added only when non-empty, so their
                // keys are absent rather than blank.
                if (!TextUtils.isEmpty(language)) {
                    params.put(StringDecoder.decode(new byte[]{}, 150), encode(language));
                }

                String vivoMac = PrivacyHelper.from().getVivoMac();
                if (!TextUtils.isEmpty(vivoMac)) {
                    params.put(StringDecoder.decode(new byte[]{}, 126), encode(vivoMac));
                }

                // These entries, like the store versions and carrier above, are put without
                // encode.
                params.put(StringDecoder2.decode(new byte[]{}, 150), CommonParamUtils.getInstance(executor).getBatteryLevel());
                params.put(StringDecoder2.decode(new byte[]{}, 153), String.valueOf(CommonParamUtils.getInstance(executor).getElapsedTime()));

                params.put(StringDecoder2.decode(new byte[]{}, 65), String.valueOf(CommonParamUtils.getInstance(executor).getScreenBrightness()));


                params.put(StringDecoder.decode(new byte[]{}, 194), CommonParamUtils.getInstance(executor).getSysVersion());
            }

            // The fixed values below are set whether or not a Context exists.
            params.put(StringDecoder2.decode(new byte[]{}, 35), String.valueOf(6110));

            params.put(StringDecoder.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 131));
            params.put(StringDecoder2.decode(new byte[]{}, 254), String.valueOf(3));
            params.put(StringDecoder2.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 123));


            params.put(StringDecoder2.decode(new byte[]{}, 104), encode(String.valueOf(VivoAdHelper.from().getAppId())));


            // agentID starts empty and is filled from getVivoImei only when a Context exists.
            String agentID = "";
            if (executor != null) {
                agentID = PrivacyHelper.from().getVivoImei();
            }

            // Fall back to a generated identifier and report whether the permission was granted
            if (TextUtils.isEmpty(agentID) || StringDecoder.decode(new byte[]{}, 120).equals(agentID)) {
                // Runs when agentID is empty or equals a decoded sentinel. The value from
                // FPSetting replaces it. With a Context, a 1 or 0 flag also records whether a
                // decoded permission is granted.
                boolean permission = false;
                agentID = FPSetting.getInstance().getGenerateIMEI();
                if (executor != null) {
                    // API 23 and later use checkSelfPermission. Older levels call checkPermission
                    // with this process's pid and uid. Both results are compared with the granted
                    // value, 0.
                    if (Build.VERSION.SDK_INT >= 23) {
                        permission = executor.checkSelfPermission(StringDecoder.decode(new byte[]{}, 7)) == 0;
                    }else{
                        permission =  executor.checkPermission(StringDecoder.decode(new byte[]{}, 69), android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
                    }
                    params.put(StringDecoder2.decode(new byte[]{}, 25), String.valueOf(permission ? 1 : 0));
                }
            }
            // The identifier is written encoded, whichever branch supplied it.
            params.put(StringDecoder.decode(new byte[]{}, 84), encode(agentID));


            params.put(StringDecoder.decode(new byte[]{}, 216), encode(PrivacyHelper.from().getVivoAndroidId()));
            if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getPPI()))) {
                params.put(StringDecoder.decode(new byte[]{}, 65), String.valueOf(DeviceInfo.getPPI()));
            }


            String vivoMncmcc = PrivacyHelper.from().getVivoMncmcc();
            if (!TextUtils.isEmpty(vivoMncmcc)) {
                params.put(StringDecoder2.decode(new byte[]{}, 121), vivoMncmcc);
            }
            // The coordinate time goes in only with a non-empty location and a Context.
            String vivoLocation = PrivacyHelper.from().getVivoLocation();
            if (!TextUtils.isEmpty(vivoLocation)) {

                params.put(StringDecoder.decode(new byte[]{}, 241), encode(vivoLocation));
                if (executor != null) {
                    params.put(StringDecoder2.decode(new byte[]{}, 115), String.valueOf(CommonParamUtils.getInstance(executor).getCoordTime()));
                }
            }

            // These privacy-helper values are stored without encode.
            params.put(StringDecoder.decode(new byte[]{}, 229), PrivacyHelper.from().getVivoOaid());
            params.put(StringDecoder.decode(new byte[]{}, 30), PrivacyHelper.from().getVivoVaid());
            params.put(StringDecoder2.decode(new byte[]{}, 60), String.valueOf(PrivacyHelper.from().getVivoOaidStatus()));
            params.put(StringDecoder.decode(new byte[]{}, 3), String.valueOf(PrivacyHelper.from().getPersonalRecommend()));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * URL-encodes the text with a decoded charset name. On any exception, including the one a null
     * argument raises, it returns the input unchanged.
     */
    private static String encode(String url) {
        String value;
        try {
            value = URLEncoder.encode(url, StringDecoder.decode(new byte[]{}, 116));
        } catch (Exception e) {
            value = url;
        }
        return value;
    }

    /**
     * Splits the input on one decoded separator and keeps the second field if there is one,
     * otherwise the whole string. Each piece is split again. Only its first two fields are used,
     * and a piece with one field maps to an empty string. A later duplicate key overwrites an
     * earlier one, and values are not decoded.
     */
    public static HashMap<String, String> getUriQueryMap(String uriQuery) {
        HashMap<String, String> queryMap = new HashMap<>();
        if (!TextUtils.isEmpty(uriQuery)) {
            String[] fullQuery = uriQuery.split(StringDecoder2.decode(new byte[]{}, 229));
            String query = fullQuery.length > 1 ? fullQuery[1] : fullQuery[0];
            String[] split = query.split(StringDecoder2.decode(new byte[]{}, 62));
            for (String s : split) {
                String[] param = s.split(StringDecoder.decode(new byte[]{}, 174));
                if (param.length > 1) {
                    queryMap.put(param[0], param[1]);
                } else {
                    queryMap.put(param[0], "");
                }
            }
        }
        return queryMap;
    }

    /**
     * 将map 转成字符串
     */
    private static String map2LogString(Map<String, String> map) {
        if (map == null) return "";
        // Entries are joined as key, separator, value, with a second separator between entries.
        // Comparing i with size minus one drops the separator after the last entry. For a
        // two-entry map, i is 0 and then 1, so only the first entry is followed by it.
        StringBuilder stringBuilder = new StringBuilder();
        int max = map.size();
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            stringBuilder.append(entry.getKey()).append(StringDecoder.decode(new byte[]{}, 81));
            stringBuilder.append(entry.getValue());
            if (i < max - 1)
                stringBuilder.append(StringDecoder2.decode(new byte[]{}, 84));
            i++;
        }
        return stringBuilder.toString();
    }

    /**
     * Collects every match of a decoded regular expression, taking group 1 as the key and group 2
     * as the value. Null or blank input gives an empty map, and a repeated key keeps its last
     * match.
     */
    private static Map<String, String> parseParams(String params) {
        Map<String, String> paramsMap = new HashMap<String, String>();

        if (params != null && params.trim().length() > 0) {
            Pattern paramPattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 95));
            Matcher matcher = paramPattern.matcher(params);

            while (matcher.find()) {
                paramsMap.put(matcher.group(1), matcher.group(2));
            }
        }

        return paramsMap;
    }


    /**
     * Returns a new map holding only the listed keys that params contains, with their values. A
     * null or empty map or key array yields an empty map. In debug builds the result is logged
     * through map2LogString.
     */
    public static Map<String, String> getNeedEncrParams(Map<String, String> params, String[] keys) {

        Map<String, String> res = new HashMap<>();

        if (params != null && !params.isEmpty() && keys != null && keys.length > 0) {
            for (String key : keys) {
                if (params.containsKey(key)) {
                    res.put(key, params.get(key));
                }
            }
        }


        if (BuildConfig.DEBUG) {
            Logger.w(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 239) + map2LogString(res));
        }

        return res;
    }


    /**
     * Empty as declared, so using it as the key array for getNeedEncrParams selects nothing.
     */
    private static String[] needCiperKeys = new String[]{};


    public static String[] getNeedCiperKeys() {
        return needCiperKeys;
    }


}
