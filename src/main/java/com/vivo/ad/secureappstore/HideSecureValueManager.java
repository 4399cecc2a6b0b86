/*
 * Returns a cached random value while it is still inside its reuse window, and otherwise creates a
 * new one through HideSecureValueConnect. State lives in SharedPreferences wrapped by
 * HideSpUtilFunction, either the caller's own or the shared default. It holds the value, its
 * last-use time and two window lengths in seconds. generate is synchronized on the class, so
 * concurrent callers in one process read and update that state one at a time.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class HideSecureValueManager {
    private static final String TAG = null;

    /**
     * 开启debug日志模式，默认关闭
     */
    public static void enableDebug() {
        // The flag is static, so it turns on HideVlog output for every later caller in the
        // process.
        HideVlog.DEBUG = true;
    }

    /**
     * 生成本地数据唯一值，优先使用本地已存在的有效值
     *
     * @param context 上下文
     * @param sharedPreferences 自定义SharedPreferences，可为null
     * @return 本地数据唯一值
     */
    public static synchronized String generate(Context context, SharedPreferences sharedPreferences) {
        HideSpUtilFunction spFunction = HideSpUtilFunction.newInstance(context, sharedPreferences);
        long currentTimeMillis = System.currentTimeMillis();
        String lastSpSecureValue = spFunction.getLastSecureValue(); // 获取上次生成的新值
        long lastSpUseTimestamp = spFunction.getLastUseTimestamp(); // 获取上次使用的时间戳
        // 判断新值是否无效
        long useTimestampSpace = Math.abs(currentTimeMillis - lastSpUseTimestamp) / 1000L; // 时间戳差，秒
        // With the default 28,800 s window, a 9,960 s gap keeps the cached value. A 28,801 s gap
        // or an empty value produces a new one.
        if (TextUtils.isEmpty(lastSpSecureValue) || useTimestampSpace > spFunction.getConfigReuseTime()) {
            // 上次生成的新值无效，生成新的随机值并记录本次使用的时间戳
            String secureValue = HideSecureValueConnect.generateAndTransferToAppStore(context, spFunction, currentTimeMillis);
            if (HideVlog.DEBUG) {
                HideVlog.i(
                    StringDecoder2.decode(new byte[]{}, 159),
                        (StringDecoder2.decode(new byte[]{}, 122) + secureValue)
                            + (StringDecoder2.decode(new byte[]{}, 30) + lastSpUseTimestamp)
                            + (StringDecoder.decode(new byte[]{}, 34) + spFunction.getConfigReuseTime())
                );
            }
            return secureValue;
        } else {
            // 上次生成的值有效，优先使用本地缓存，同时如果该时间戳距离现在时间超过合理范围，刷新上次使用的时间戳
            long updateLimit = spFunction.getConfigUpdateLastUseTimestampLimit();
            // The timestamp is refreshed only after a gap longer than the limit (14,400 s by
            // default). This slides the reuse window forward while the value is in use, without
            // writing to disk on every call.
            if (useTimestampSpace > updateLimit) {
                spFunction.updateLastUseTimestamp(currentTimeMillis);
                if (HideVlog.DEBUG) {
                    HideVlog.i(
                        StringDecoder.decode(new byte[]{}, 126),
                            StringDecoder.decode(new byte[]{}, 204) + lastSpSecureValue
                                + (StringDecoder.decode(new byte[]{}, 47) + lastSpUseTimestamp)
                                + StringDecoder.decode(new byte[]{}, 21)
                                + spFunction.getConfigUpdateLastUseTimestampLimit()
                    );
                }
            } else {
                if (HideVlog.DEBUG) {
                    HideVlog.i(StringDecoder2.decode(new byte[]{}, 47),
                        (StringDecoder2.decode(new byte[]{}, 211) + lastSpSecureValue)
                            +(StringDecoder.decode(new byte[]{}, 111) + lastSpUseTimestamp)
                            +(StringDecoder.decode(new byte[]{}, 84) +spFunction.getConfigUpdateLastUseTimestampLimit())
                    );
                }
            }
            // Returns the cached string unchanged; no provider call is made on this path.
            return lastSpSecureValue;
        }
    }

}
