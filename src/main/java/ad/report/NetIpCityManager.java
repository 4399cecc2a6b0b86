/*
 * Fetches IP and city information from an HTTP endpoint read from config, but only while a stored
 * flag is empty. The callback parses the JSON reply and writes three values to MmkvStore.
 * getCachedIp and getCachedCity read back two of those values by the same keys and return "" until
 * something has been cached.
 */
package ad.report;

import android.text.TextUtils;

import org.json.JSONObject;

import app.base.impl.transport.http.ApiClient;
import app.base.impl.transport.http.HttpClientManager;
import app.base.impl.transport.http.Response2;
import app.base.impl.transport.log.Logger;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * @des: 请求城市ip信息
 */
public class NetIpCityManager {
    public static String TAG = "NetIpCityUtils";


    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static NetIpCityManager getInstance() {
        if (instance == null) {
            instance = new NetIpCityManager();
        }
        return instance;
    }

    public static NetIpCityManager instance = null;


    public String getCachedIp() {
        // The key must match the one written in onResponse; the result is "" if no IP has been
        // cached.
        String ip = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 10), "");
        return ip;
    }

    public String getCachedCity() {
        String city = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 74), "");
        return city;
    }


    /**
     * 本地标记为空时才发起请求
     */
    public void requestIpCity() {

        // Any non-empty value under this key skips the request. This class reads the key but never
        // writes it.
        String ipCityFlag = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 172), "");

        if (TextUtils.isEmpty(ipCityFlag)) {
            HttpClientManager httpClientManager = HttpClientManager.getInstance();
            ApiClient.ApiCallback apiCallback = new ApiClient.ApiCallback() {
                @Override
                public void onResponse(Response2 response) {
                    // An empty body only logs a warning and leaves the values cached earlier
                    // unchanged.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        try {
                            JSONObject data = new JSONObject(response.getMessage());
                            // optString returns "" for a missing field, so a reply without a field
                            // overwrites that cached value with "".
                            String ip = data.optString(StringDecoder2.decode(new byte[]{}, 150));
                            String city = data.optString(StringDecoder.decode(new byte[]{}, 225));
                            String extra = data.optString(StringDecoder.decode(new byte[]{}, 57));

                            //缓存返回的信息
                            MmkvStore.putString(StringDecoder.decode(new byte[]{}, 74), city);
                            MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 10), ip);
                            MmkvStore.putString(StringDecoder.decode(new byte[]{}, 243), extra);
                            Logger.info(TAG, StringDecoder.decode(new byte[]{}, 124) + city + StringDecoder2.decode(new byte[]{}, 128) + ip + StringDecoder.decode(new byte[]{}, 71) + extra);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 92) + e.getMessage());
                        }
                    } else {
                        Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 22));
                    }
                }
            };
            // The endpoint comes from ConfigReader2 under a decoded key. Results reach the cache
            // only through apiCallback.
            httpClientManager.request(ConfigReader2.readConfig(null, StringDecoder.decode(new byte[]{}, 26)), null, apiCallback, StringDecoder2.decode(new byte[]{}, 130));
        }
    }
}
