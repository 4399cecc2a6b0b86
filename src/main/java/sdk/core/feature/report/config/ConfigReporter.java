/*
 * Sends configuration and rate reports through the requester held by the dispatcher, each on a
 * newly started thread so the caller is not blocked. requestConfig first asks isConfigEnabled,
 * which parses an integer switch out of a stored JSON string; reportRates sends with no such
 * check. Both rely on the dispatcher's requester being set when the thread runs, otherwise nothing
 * is sent, yet the log line is still written on the calling thread.
 */
package sdk.core.feature.report.config;

import android.text.TextUtils;

import ad.report.ConfigReader2;
import com.ads.vivo.adapter.VivoAdapter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ad.manager.core.AppContextHolder;
import sdk.core.base.service.dispatch.AdDispatcher;
import sdk.core.base.service.dispatch.request.ConfigRequester;
import app.base.impl.transport.log.Logger;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ConfigReporter {
    public static int timer;
    public static HashMap<String, String> config = new HashMap<String, String>();

    public static void requestConfig(final HashMap hashMap) {
        if (ConfigReporter.isConfigEnabled()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reading the static requester into a local once means the null check and the
                    // call use the same reference even if the field changes meanwhile.
                    ConfigRequester requester = AdDispatcher.requester;
                    if (requester != null) {
                        requester.request(AppContextHolder.getInstance().getApplication(), StringDecoder2.decode(new byte[]{}, 38), hashMap);
                    }
                }
            }).start();
            // Logged right after start, so this line may appear before the request is actually
            // made.
            Logger.log(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 193) + hashMap.toString());
        }
    }

    public static void reportRates(final boolean bl, final boolean bl2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AdDispatcher.requester != null) {
                    HashMap<String,String> hashMap = new HashMap();
                    // Each boolean is mapped to one of two fixed decoded strings rather than to
                    // the text true or false.
                    hashMap.put(StringDecoder.decode(new byte[]{}, 227), bl?StringDecoder.decode(new byte[]{}, 103):StringDecoder.decode(new byte[]{}, 226));
                    hashMap.put(StringDecoder2.decode(new byte[]{}, 210), bl2?StringDecoder.decode(new byte[]{}, 205):StringDecoder2.decode(new byte[]{}, 132));
                    // Concatenating with an empty string sends each rate in its default text form.
                    hashMap.put(StringDecoder2.decode(new byte[]{}, 149), "" + VivoAdapter.x5_rate);
                    hashMap.put(StringDecoder2.decode(new byte[]{}, 159), "" + VivoAdapter.x6_rate);
                    AdDispatcher.requester.request(AppContextHolder.getInstance().getApplication(), StringDecoder2.decode(new byte[]{}, 98), hashMap);
                }
            }
        }).start();
        Logger.log(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 153) + bl + StringDecoder2.decode(new byte[]{}, 38) + bl2);
    }

    // Enabled only when the stored JSON switch holds the value 1.
    private static boolean isConfigEnabled() {
        int n;
        boolean bl;
        // A null or empty stored string takes the else branch and the method returns false.
        String string = ConfigReader2.readConfig(null, StringDecoder.decode(new byte[]{}, 250));
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jSONObject = new JSONObject(string);
                bl = jSONObject.has(StringDecoder.decode(new byte[]{}, 95));
                if (bl) {
                    // getInt throws JSONException when the value is missing or not a number; that
                    // is caught below and the result is false.
                    n = jSONObject.getInt(StringDecoder.decode(new byte[]{}, 150));
                    Logger.log(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 206) + n);
                    if (n != 1) return false;
                    return true;
                }
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
        } else {
            Logger.log(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 165));
        }
        // Reached on empty input, on a key that is not present, or after a parse error.
        return false;
    }

}
