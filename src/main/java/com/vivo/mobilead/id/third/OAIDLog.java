/*
 * Gates debug logging for the ID code: print does nothing until enable() has been called, and
 * after that sends each object's toString to the logger's debug call under a decoded tag, with
 * null replaced by a decoded placeholder.
 */
package com.vivo.mobilead.id.third;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 日志输出类
 */
public final class OAIDLog {

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 122);

    /**
     * Static flag shared by all callers; this class sets it only to true and never back.
     */
    private static boolean enable = false;

    private OAIDLog() {
    }

    public static void enable() {
        enable = true;
    }

    public static void print(Object o) {
        if (!enable) {
            return;
        }
        if (o == null) {
            o = StringDecoder.decode(new byte[]{}, 39);
        }
        app.base.impl.transport.log.Logger.d(StringDecoder.decode(new byte[]{}, 179), o.toString());
    }
}
