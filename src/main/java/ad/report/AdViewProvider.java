/*
 * Builds a map of event parameters and passes it to the reporter in AdDispatcher.device2. Both
 * methods report under the same decoded event name, and neither does anything when that reporter
 * is null.
 */
package ad.report;

import android.content.Context;

import com.adkit.AdUtils;
import app.base.impl.ad.dispatch.AdDispatcher;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

import java.util.HashMap;

public class AdViewProvider {

    /**
     * 上报是否有广告的事件，标记为 1 或 0
     */
    public static void reportIsHasAdEvent(Context context, String eventName) {
        // The flag is 1 when AdUtils.isNotEmpty accepts eventName and 0 otherwise, so a non-empty
        // name reports "1".
        int hasAd = AdUtils.isNotEmpty(eventName) ? 1 : 0;
        if (AdDispatcher.device2 != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 179), eventName);
            // Concatenation turns the int into "1" or "0", because the map holds only strings.
            String hasAdFlag = "" + hasAd;
            params.put(StringDecoder.decode(new byte[]{}, 127), hasAdFlag);
            AdDispatcher.device2.reportEvent(context, StringDecoder2.decode(new byte[]{}, 228), params);
        }
    }


    public static void reportX2Data(Context context, String eventName, HashMap<String, String> params) {
        if (AdDispatcher.device2 != null) {
            // This writes into the caller's own map, replacing any entry already under that key,
            // and the map stays changed after the call returns.
            params.put(StringDecoder.decode(new byte[]{}, 138), eventName);
            AdDispatcher.device2.reportEvent(context, StringDecoder2.decode(new byte[]{}, 228), params);

        }
    }

}
