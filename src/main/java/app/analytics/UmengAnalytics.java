/*
 * Sends analytics events to Umeng's MobclickAgent, each carrying device fields from DeviceInfo2
 * and, for timed events, elapsed-time values. Timed reports flow from logTimedEvent, onPageChanged
 * or reportEventWithExtras through buildEventParams, which starts from buildStringParams, and then
 * into reportEvent. reportEvent wraps the map again with buildParams before the SDK call.
 * initAnalytics sets up the Umeng SDK once and records startTime, which later timing values are
 * measured from. reportError bypasses Umeng and goes through AdDispatcher instead.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.DeviceInfo2;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;
import ad.manager.core.AppContextHolder;
import ad.manager.core.StatsReporter;
import app.sdk.base.util.ads.AdDispatcher;
import ad.report.ConfigReader2;
import app.base.impl.transport.log.Logger;
import app.crash.callback.CrashLogClient;

public class UmengAnalytics {

    private static String currentPage = "";
    /**
     * Set on the first initAnalytics call so that later calls return without touching the SDK or
     * the crash callback again.
     */
    private static boolean initialized = false; // 初始化标志
    /**
     * Wall-clock milliseconds taken in initAnalytics; buildEventParams measures its elapsed-time
     * field from this value.
     */
    private static long startTime;

    public static final String sdkTag = StringDecoder.decode(new byte[]{}, 4);

    // 上报事件
    public static void logTimedEvent(String Name, int lStayTime) {
        Log.i(StringDecoder2.decode(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 68) + Name);
        reportEvent(Name, buildEventParams(Name, lStayTime));
    }

    /**
     * Device fields go in first and the caller's entries are copied over them, so a caller key
     * equal to a device key wins. An empty installed name or version is left out, and null params
     * yields only the device fields.
     */
    public static HashMap<String, Object> buildParams(Map<String, Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 124), DeviceInfo2.getPrimaryInfo());
        if (!TextUtils.isEmpty(DeviceInfo2.getInstalledName())) {
            map.put(StringDecoder.decode(new byte[]{}, 72), DeviceInfo2.getInstalledName());
        }
        if (!TextUtils.isEmpty(DeviceInfo2.getInstalledVersion())) {
            map.put(StringDecoder.decode(new byte[]{}, 128), DeviceInfo2.getInstalledVersion());
        }
        map.put(StringDecoder.decode(new byte[]{}, 134), DeviceInfo2.getExtraInfo());
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }

    /**
     * Same merge as buildParams, but for String-valued input and with keys from the second
     * decoder.
     */
    public static HashMap<String, Object> buildStringParams(Map<String, String> params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 153), DeviceInfo2.getPrimaryInfo());
        if (!TextUtils.isEmpty(DeviceInfo2.getInstalledName())) {
            map.put(StringDecoder2.decode(new byte[]{}, 20), DeviceInfo2.getInstalledName());
        }
        if (!TextUtils.isEmpty(DeviceInfo2.getInstalledVersion())) {
            map.put(StringDecoder2.decode(new byte[]{}, 204), DeviceInfo2.getInstalledVersion());
        }
        map.put(StringDecoder2.decode(new byte[]{}, 164), DeviceInfo2.getExtraInfo());
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }

    public static void reportEvent(String Name, Map<String, Object> params) {
        Log.i(StringDecoder.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 107) + Name + StringDecoder.decode(new byte[]{}, 44) + params);
        // With no context the event is logged here and then dropped without any error.
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            if (params != null) {
                // Non-null params pass through buildParams, so device fields are added again and
                // entries already in params override them.
                MobclickAgent.onEventObject(context, Name, buildParams(params));
            } else {
                MobclickAgent.onEvent(context, Name);
            }
        }
    }

    // 初始化分析及崩溃统计
    public static void initAnalytics(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Recorded before any SDK setup, so the elapsed time counts SDK initialisation too.
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);

        String sAppKey = ConfigReader2.readConfig(context, StringDecoder.decode(new byte[]{}, 29));
        String sPushSecret = ConfigReader2.readConfig(context, StringDecoder.decode(new byte[]{}, 252));
        String sChannel = DeviceInfo2.getChannel();

        Logger.log(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 194) + sChannel);
        UMConfigure.init(context, sAppKey, sChannel, UMConfigure.DEVICE_TYPE_PHONE, sPushSecret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true); // 支持多进程事件上报
        // Legacy manual mode turns off automatic page collection, leaving page tracking to
        // explicit calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        // Called last, so a failure while registering crash handling cannot stop the Umeng setup
        // above.
        initCrashReporter();
    }

    public static void reportError(String error) {
        Log.d(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 216) + error);
        // Errors are sent only when an AdDispatcher instance exists; otherwise they are only
        // logged.
        if (AdDispatcher.instance != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 112), error);
            params.put(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 45));
            AdDispatcher.instance.onEvent(StringDecoder2.decode(new byte[]{}, 163), params);
        }
    }

    /**
     * Builds the device fields plus two timing values: milliseconds since startTime, and a stay
     * time in seconds.
     */
    private static HashMap<String, Object> buildEventParams(String Name, int lStayTime) {
        HashMap<String, Object> params = buildStringParams(null);
        Long lCostTime = System.currentTimeMillis() - startTime;
        // intValue keeps only the low 32 bits, and any negative result becomes 0. For example,
        // 1,500 ms elapsed gives 1500.
        Integer iCostTime = lCostTime.intValue() < 0 ? 0 : lCostTime.intValue();
        params.put(StringDecoder2.decode(new byte[]{}, 79), iCostTime);
        Integer iReportTime;
        // A stay time of zero means it is measured from StatsReporter's start time. Any other
        // value is used unchanged.
        if (lStayTime == 0) {
            Long lReportTime = System.currentTimeMillis() - StatsReporter.getStartTime();
            // Integer division truncates, so 12,999 ms gives 12.
            iReportTime = lReportTime.intValue() / 1000;
        } else {
            iReportTime = lStayTime;
        }
        // 超过 40 时按 40 上报
        if (iReportTime > 40) {
            // A stay time of 95 is stored as 40 and as "40", with a fixed marker under a third
            // key. These keys differ from the ones used in the uncapped branch.
            params.put(StringDecoder.decode(new byte[]{}, 125), 40);
            params.put(StringDecoder.decode(new byte[]{}, 251), ""+40);
            params.put(StringDecoder2.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 53));
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 33), iReportTime);
            params.put(StringDecoder2.decode(new byte[]{}, 243), ""+iReportTime);
        }
        return params;
    }

    public static void onPageChanged(String Name) {
        // currentPage is updated only when the name matches one fixed page name. The event is
        // reported for every name.
        if (StringDecoder.decode(new byte[]{}, 221).equals(Name)) {
            currentPage = DeviceInfo2.getCurrentPage();
        }
        reportEvent(Name, buildEventParams(Name, 0));
    }

    // 上报自定义事件
    public static void reportEventWithExtras(String Name,
                                             Map<String, Object> extras) {
        Map<String, Object> params = buildEventParams(Name, 0);
        if (extras != null) {
            // Extras are applied after the timing fields, so an extra with the same key replaces
            // them.
            params.putAll(extras);
        }
        reportEvent(Name, params);
    }

    // 通过反射注册崩溃回调
    private static void initCrashReporter() {
        try {
            CrashLogClient callback = new CrashLogClient();
            // Both the class and the static method are looked up at runtime. The method takes an
            // ICrashClient and is invoked with a null receiver.
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 172));
            Method method = cls.getMethod(StringDecoder2.decode(new byte[]{}, 203), ICrashClient.class);
            method.invoke(null, callback);
            Logger.log(StringDecoder.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 9));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 73) + e);
        }
    }
}
