/*
 * Formats an epoch-millisecond time with a pattern from StringDecoder2, building a fresh
 * SimpleDateFormat per call so that threads never share one.
 */
package com.vivo.mobilead.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import codec.text.bytes.util.support.StringDecoder2;

public class DateUtils {

    private static final String format = null;

    public static String format(long time) {
        return new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 12)).format(new Date(time));
    }
}
