/*
 * Lazily creates one shared instance that holds a private SharedPreferences file, opened from the
 * VivoAdHelper context, and stores, reads and clears string values in it. The file is opened only
 * in the constructor. If the context is null then, crashSp stays null for the life of the cached
 * instance, so every method returns early or returns "". Writes use commit, which saves
 * synchronously on the calling thread.
 */
package com.vivo.mobilead.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 应用崩溃信息存储类
 */
public class CrashSpManager {

    private static final String SPNAME = null;
    private SharedPreferences crashSp;

    private CrashSpManager() { // 构造方法私有化单例
        if (VivoAdHelper.from().getContext() != null) {
            crashSp = VivoAdHelper.from().getContext().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 210), Context.MODE_PRIVATE);
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed instance.
     */
    private static volatile CrashSpManager instance;

    public static CrashSpManager getInstance() {
        if (instance == null) {
            synchronized (CrashSpManager.class) {
                if (instance == null) {
                    instance = new CrashSpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存SP信息
     */
    public void putSp(String key, String info) {
        if (crashSp == null) {
            return;
        }
        crashSp.edit().putString(key, info).commit();
    }

    /**
     * 获取SP中指定key的值
     */
    public String getValue(String key) {
        if (crashSp == null) {
            return "";
        }
        // A missing key returns "", the same as an unopened file, so callers cannot tell the two
        // cases apart.
        return crashSp.getString(key, "");
    }

    /**
     * 删除错误信息
     */
    public void deleteErrorInfo() {
        if (crashSp == null) {
            return;
        }
        // Only rewrites the entry when it holds text, which avoids a disk write when it is already
        // empty; the key is set to "" rather than removed, so getValue returns "" afterwards.
        String errorInfo = crashSp.getString(StringDecoder.decode(new byte[]{}, 135), "");
        if (!TextUtils.isEmpty(errorInfo)) { // 如果存在异常信息
            crashSp.edit().putString(StringDecoder.decode(new byte[]{}, 135), "").commit(); // 覆盖上一次的值
        }
    }
}
