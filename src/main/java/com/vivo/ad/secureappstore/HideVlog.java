package com.vivo.ad.secureappstore;

import android.util.Log;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 日志输出
 * 
 */
public class HideVlog {
    public static boolean DEBUG = false;

    /**
     * 打印调试日志，默认关闭
     *
     * @param tag 调试信息的TAG
     * @param msg 调试信息字符串内容
     */
    public static void i(String tag, String msg) {
        if (DEBUG) {
            String logTAG = StringDecoder.decode(new byte[]{}, 20) + tag;
            Log.i(logTAG, msg);
        }
    }

    /**
     * 打印调试日志，默认关闭
     *
     * @param tag 调试信息的TAG
     * @param msg 调试信息字符串内容
     * @param tr  异常信息对象
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            String logTAG = StringDecoder2.decode(new byte[]{}, 81) + tag;
            Log.e(logTAG, msg, tr);
        }
    }
}
