/*
 * Wraps one SharedPreferences instance and maps reads and writes of the cached value, its last-use
 * timestamp and two window lengths in seconds onto fixed keys. The window getters fall back to 8
 * and 4 hours until setReuseTimeSecond stores positive values taken from the provider reply. Every
 * write uses apply(), so changes are visible in memory at once and reach disk asynchronously.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * SharedPreferences工具
 * 
 */
public class HideSpUtilFunction {
    private static final String LAST_SECURE_VALUE = null;
    private static final String LAST_USE_TIMESTAMP = null;
    private static final String SP_KEY_PRE = null;
    private static final String REUSE_TIME_SECOND = null;
    private static final String UPDATE_TIME_LIMIT_SECOND = null;

    private static final long DEFAULT_REUSE_TIME_SECOND = 28800L; // 8小时
    private static final long DEFAULT_UPDATE_TIME_LIMIT_SECOND = 14400L; // 4小时

    @NonNull
    private SharedPreferences mSharedPreferences;

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public static HideSpUtilFunction newInstance(Context context, @Nullable SharedPreferences sharedPreferences) {
        SharedPreferences sp = sharedPreferences;
        // A null argument selects the shared default file, so a caller's own preferences and the
        // default file keep separate state.
        if (sp == null) {
            sp = HideSpUtilDefault.getDefaultSharedPreferences(context);
        }
        return new HideSpUtilFunction(sp);
    }

    private HideSpUtilFunction(@NonNull SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * 获取配置数值，当前秘钥的重复使用时间，单位：秒
     */
    public long getConfigReuseTime() {
        return getSharedPreferences().getLong(StringDecoder2.decode(new byte[]{}, 163), DEFAULT_REUSE_TIME_SECOND);
    }

    /**
     * 获取配置数值，更新上次使用时间戳的限制间隔，单位：秒
     */
    public long getConfigUpdateLastUseTimestampLimit() {
        return getSharedPreferences().getLong(StringDecoder2.decode(new byte[]{}, 119), DEFAULT_UPDATE_TIME_LIMIT_SECOND);
    }

    /**
     * 获取上次使用的秘钥字符串
     */
    @Nullable
    public String getLastSecureValue() {
        String key = StringDecoder.decode(new byte[]{}, 60);
        return getSharedPreferences().getString(key, null);
    }

    /**
     * 获取上次使用秘钥的时间戳
     */
    public long getLastUseTimestamp() {
        String key = StringDecoder.decode(new byte[]{}, 141);
        // Returns 0 when nothing has been saved, so the first elapsed-time check in generate sees
        // a gap of the whole epoch time and creates a new value.
        return getSharedPreferences().getLong(key, 0L);
    }

    /**
     * 保存本次生成的秘钥字符串和时间戳
     */
    public void saveSecureValueAndUpdateTimestamp(String secureValue, long currentTimeMillis) {
        // The value and its timestamp go through one editor, so both are applied together.
        getSharedPreferences().edit()
            .putString(StringDecoder.decode(new byte[]{}, 60), secureValue)
            .putLong(StringDecoder.decode(new byte[]{}, 141), currentTimeMillis)
            .apply();
    }

    /**
     * 设置配置数值，询问密钥管理接口回传下来自可用重复使用的时间限制相关数值，单位：秒
     */
    public void setReuseTimeSecond(long reuseTimeSecond, long updateTimeLimitSecond) {
        // Non-positive inputs mean "keep current", as with the -1 default for a missing JSON
        // field. For example, (-1, 600) stores only the update limit, and (-1, -1) writes nothing
        // at all.
        if (reuseTimeSecond <= 0L && updateTimeLimitSecond <= 0L) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (reuseTimeSecond > 0) {
            editor.putLong(StringDecoder2.decode(new byte[]{}, 163), reuseTimeSecond);
        }
        if (updateTimeLimitSecond > 0) {
            editor.putLong(StringDecoder2.decode(new byte[]{}, 119), updateTimeLimitSecond);
        }
        editor.apply();
    }

    /**
     * 更新上次使用的时间戳
     */
    public void updateLastUseTimestamp(long currentTimeMillis) {
        // Leaves the cached value untouched and only moves the start of its reuse window.
        getSharedPreferences().edit()
            .putLong(StringDecoder.decode(new byte[]{}, 141), currentTimeMillis)
            .apply();
    }
}
