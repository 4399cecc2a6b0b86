/*
 * Creates a random numeric string, saves it locally with the current time, and returns it at once.
 * A background task then passes the string to a content provider through ContentResolver.call. The
 * provider's JSON reply supplies two long values that setReuseTimeSecond stores as the reuse
 * windows later read by HideSecureValueManager.generate. One lazily created static executor serves
 * every call. Failures are only logged through HideVlog, so the caller never receives them.
 */
package com.vivo.ad.secureappstore;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class HideSecureValueConnect {
    private static final String TAG = null;
    private static final String METHOD = null;
    private static final String UPDATE_VALUE_URI = null;
    private static final String UPDATE_TIMESTAMP_LIMIT = null;
    private static ExecutorService sExecutorService;
    private static final String INPUT_VALUE = null;
    private static final String TTL_SECOND = null;
    private static final String OUTPUT_CODE = null;
    private static final String OUTPUT_MESSAGE = null;
    private static final String RESULT_JSON = null;

    public static String generateAndTransferToAppStore(final Context context, final HideSpUtilFunction spUtil, long currentTimeMillis) {
        // The value is saved before the transfer is queued, so it is cached locally even if the
        // provider call later fails or never runs.
        final String newValue = Integer.toString(Math.abs(new SecureRandom().nextInt())); // 随机生成一串数字字符串
        spUtil.saveSecureValueAndUpdateTimestamp(newValue, currentTimeMillis);
        // The pool is created on first use. Callers coming through HideSecureValueManager.generate
        // hold its class lock, so only one pool is built along that path.
        if (sExecutorService == null) {
            // With core size 0, a maximum of 1 and an unbounded queue, transfers run one after
            // another in submission order on at most one thread, and that thread ends after 3 idle
            // seconds.
            sExecutorService = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                transferToAppStore(context, newValue, spUtil);
            }
        });
        // Returns without waiting for the transfer, so the caller gets the value whether or not
        // delivery succeeds.
        return newValue;
    }

    private static void transferToAppStore(Context context, final String newValue, final HideSpUtilFunction spUtil) {
        // The flag is set only when the call throws, returns no Bundle or returns an empty JSON
        // string; a reply that fails to parse is logged but not counted.
        boolean error = false;
        try {
            Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 119));
            Bundle inputBundle = new Bundle();
            inputBundle.putString(StringDecoder2.decode(new byte[]{}, 62), newValue);
            ContentResolver contentResolver = context.getContentResolver();
            // The arg parameter is null and newValue travels in the extras Bundle. An exception
            // from the resolver, such as one for an unknown provider, lands in the outer catch.
            Bundle outputBundle = contentResolver.call(uri, StringDecoder2.decode(new byte[]{}, 138), null, inputBundle);
            if (outputBundle != null) {
                String json = outputBundle.getString(StringDecoder2.decode(new byte[]{}, 161));
                HideVlog.i(StringDecoder.decode(new byte[]{}, 118), (StringDecoder.decode(new byte[]{}, 157) + json));
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        int code = object.optInt(StringDecoder2.decode(new byte[]{}, 245));
                        String message = object.optString(StringDecoder.decode(new byte[]{}, 55));
                        // A missing field reads as -1. setReuseTimeSecond writes only positive
                        // numbers, so a -1 keeps the currently stored window.
                        long timestamp = object.optLong(StringDecoder2.decode(new byte[]{}, 99), -1);
                        long ttlSecond = object.optLong(StringDecoder.decode(new byte[]{}, 69), -1);
                        spUtil.setReuseTimeSecond(timestamp, ttlSecond);
                        HideVlog.i(StringDecoder.decode(new byte[]{}, 221),
                            (StringDecoder.decode(new byte[]{}, 113) + code
                                    + (StringDecoder2.decode(new byte[]{}, 176) + message)
                                    + (StringDecoder.decode(new byte[]{}, 153) + timestamp + (StringDecoder.decode(new byte[]{}, 59) + ttlSecond)))
                        );
                    } catch (JSONException e) {
                        // A malformed reply skips setReuseTimeSecond, leaving both stored windows
                        // as they were.
                        HideVlog.e(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 217), e);
                    } catch (Exception e) {
                        // 处理返回结果时的其他异常只记录日志，不计为调用失败
                        HideVlog.e(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 16), e);
                    }
                } else {
                    error = true;
                }
            } else {
                error = true;
            }
        } catch (Exception e) {
            HideVlog.e(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 16), e);
            error = true;
        }

        // Only logs. The locally saved value stays in use until its reuse window runs out.
        if (error) {
            HideVlog.i(StringDecoder.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 44));
        }
    }
}
