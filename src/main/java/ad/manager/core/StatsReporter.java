/*
 * Sends analytics events to Analytics with a log line for each one; postSingle and postPair wrap a
 * single key-value pair into a map for postEventDefault. reportLevel keeps static state in
 * lastLevel and startTime so that only strictly increasing levels are reported. Levels 1 to 3 are
 * sent with the CPU ABI and a rounded elapsed time, and one event can also trigger a launch-time
 * event gated by an MMKV-stored int. fetchConfig performs a POST on BackgroundExecutor and hands
 * the response body, or an empty string, to a ResultCallback.
 */
package ad.manager.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.app.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import app.base.impl.transport.http.ApiClient;
import app.base.impl.transport.http.Response2;
import app.task.BackgroundExecutor;
import ad.report.LaunchTimer;
import app.base.impl.transport.log.Logger;
import ad.report.MmkvStore;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class StatsReporter {
    /**
     * Set by reportLevel when it is still 0, at the first level that passes the check; 0 means not
     * yet started.
     */
    public static long startTime = 0;
    /**
     * Highest level accepted so far; it starts at -1, so any level of 0 or above passes the first
     * check.
     */
    public static int lastLevel = -1;

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Invoked from inside the task run by BackgroundExecutor, not directly from the fetchConfig
     * caller.
     */
    public interface ResultCallback {
        /**
         * 回调，在发生错误时，message为空
         * @param message 请求返回的String
         */
        void onResult(String message);
    }

    public static void postEvent(String eventName, Map<String, String> extraParams, boolean force) {
        //本次上传参数
        Map<String, String> param = new HashMap<>();
        // Copies the entries into a new map so the caller's map is not passed to Analytics; a null
        // map produces an event with no parameters.
        if (extraParams != null) {
            for (String key: extraParams.keySet()) {
                param.put(key, extraParams.get(key));
            }
        }

        String msg = StringDecoder.decode(new byte[] {}, 103) + eventName;
        Logger.log(StringDecoder2.decode(new byte[] {}, 142), msg);
        Analytics.trackEventWithParams(eventName, param);
    }

    public static void postEventDefault(String eventName, Map<String, String> extraParams) {
        postEvent(eventName, extraParams, false);
    }

    /**
     * Uses the event name as both the only parameter key and its value.
     */
    public static void postSingle(String event) {
        postPair(event, event);
    }

    /**
     * Returns at once; the POST with an empty body runs later as a BackgroundExecutor task.
     */
    public static void fetchConfig(final String url, final ResultCallback callback) {
        Logger.log(StringDecoder2.decode(new byte[] {}, 241), StringDecoder.decode(new byte[] {}, 66) + url);
        BackgroundExecutor.instance().execute(new Runnable() {
            @Override
            public void run() {
                Response2 response = new ApiClient().post(url, "");
                // Only HTTP 200 counts as success; every other status, including other 2xx codes,
                // goes to the failure branch.
                if (response.getCode() == 200) {
                    Logger.log(StringDecoder2.decode(new byte[] {}, 212),
                            StringDecoder2.decode(new byte[] {}, 62) + response.getMessage());
                    // 请求成功
                    if (callback != null) {
                        callback.onResult(response.getMessage());
                    }
                } else {
                    // 请求失败
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.log(StringDecoder2.decode(new byte[] {}, 50), StringDecoder2.decode(new byte[] {}, 201));
                }
            }
        });
    }

    public static void postPair(String key, String value) {
        // Capacity is 1 because exactly one entry is added, and the key also serves as the event
        // name.
        Map<String, String> map = new ArrayMap<>(1);
        map.put(key, value);
        postEventDefault(key, map);
    }

    public static void reportEvent(int level) {
        reportLevel(level);
    }

    public static void reportLevel(int level) {
        // Levels must strictly increase, so a repeated or lower level is dropped; for example,
        // calls with 2, 1, 2, 3 go on only for 2 and 3.
        if (level <= lastLevel) {
            return;
        } else {
            lastLevel = level;
        }

        // The clock starts at the first accepted level, so cost is measured from that point.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String event = "";
        // Other accepted levels leave event empty, so the posting block below is skipped, although
        // lastLevel and startTime were already updated.
        switch (lastLevel) {
            case 1:
                event = StringDecoder2.decode(new byte[] {}, 106);
                break;
            case 2:
                event = StringDecoder2.decode(new byte[] {}, 151);
                break;
            case 3:
                event = StringDecoder.decode(new byte[] {}, 108);
                break;
            default:
                break;
        }
        if (event.length() > 0) {
            Map<String, String> map = new ArrayMap<>(1);
            String abi = Build.CPU_ABI;
            map.put(StringDecoder.decode(new byte[] {}, 234), abi);
            // 耗时取整到100ms，上限10分钟，负值记为-1
            long cost = (System.currentTimeMillis() - startTime);
            if (cost > 600 * 1000) {
                cost = 600 * 1000;
            } else if (cost < 0) {
                cost = -1;
            } else {
                // Integer division truncates, for example 1234 ms becomes 1200; 700000 ms is
                // capped to 600000 above.
                cost = cost / 100 * 100;
            }
            map.put(StringDecoder2.decode(new byte[] {}, 4), cost + "");
            // For one specific event name, an extra event carrying the same map is posted before
            // the main one.
            if (event.equals(StringDecoder.decode(new byte[] {}, 143))) {
                postEventDefault(StringDecoder.decode(new byte[] {}, 93), map);
            }
            postEventDefault(event, map);
            if (TextUtils.equals(event, StringDecoder2.decode(new byte[] {}, 65))) {
                // The launch-time event is posted only while the int read here is 0; putInt then
                // stores 1 under the key it decodes.
                if (MmkvStore.getInt(StringDecoder2.decode(new byte[] {}, 207), 0) == 0) {
                    Map<String, String> analyticsMap = new HashMap<>();
                    long launchTime = LaunchTimer.instance().getElapsedMillis();
                    analyticsMap.put(StringDecoder2.decode(new byte[] {}, 219), launchTime + "");
                    MmkvStore.putInt(StringDecoder.decode(new byte[] {}, 69), 1);
                    postEventDefault(StringDecoder2.decode(new byte[] {}, 251), analyticsMap);
                }
            }
        }
    }
}
