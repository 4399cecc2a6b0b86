/*
 * Reads five integer extras from the latest sticky broadcast Intent for one decoded action and
 * returns them under decoded keys. It returns an empty map when no context is held or no sticky
 * Intent exists.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class StickyIntentInfo {

    /**
     * An extra missing from the Intent is still put, with its default: 100 for the third, 0 for
     * the rest.
     */
    public static Map<String, Integer> getIntExtras() {
        Map<String, Integer> extras = new HashMap<>();

        Context context = AppContextHolder.context;
        if (context == null) {
            return extras;
        }

        try {
            //注册空的receiver以取得粘性广播的Intent
            Intent stickyIntent = context.registerReceiver(null,
                    new IntentFilter(StringDecoder.decode(new byte[]{}, 172)));
            if (stickyIntent == null) {
                return extras;
            }

            int firstExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 197), 0);
            int secondExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 66), 0);
            int thirdExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 189), 100);
            int fourthExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 8), 0);
            int fifthExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 215), 0);

            // All reads finish before any put, so an exception while reading leaves the map empty
            // rather than partly filled. The keys are decoded separately from the extra names they
            // hold.
            extras.put(StringDecoder2.decode(new byte[]{}, 68), firstExtra);
            extras.put(StringDecoder2.decode(new byte[]{}, 154), secondExtra);
            extras.put(StringDecoder2.decode(new byte[]{}, 95), thirdExtra);
            extras.put(StringDecoder2.decode(new byte[]{}, 227), fourthExtra);
            extras.put(StringDecoder2.decode(new byte[]{}, 237), fifthExtra);

        } catch (Exception e) {
            //忽略异常，返回已收集的结果
        }

        return extras;
    }

}
