/*
 * Turns a duration in seconds into a clock-style string of optional hours, then minutes and
 * seconds, built from decoded separator and padding pieces.
 */
package com.vivo.mobilead.util;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class FormatUtil {

    /**
     * Private constructor to prevent initialization.
     */
    private FormatUtil() {
        super();
    }

    /**
     * Converts a video duration unit to a string for internal use.
     * @param duration Video duration in seconds.
     * @return time format string
     */
    public static String getFormatVideoDuration(long duration) {
        // Zero and negative durations give an empty string instead of a zero time.
        if (duration <= 0) {
            return "";
        }

        try {
            StringBuilder sb = new StringBuilder();

            // The cast applies to duration before the division. For 3725, hour = 1, which leaves
            // 125, so minute = 2 and second = 5.
            int hour = (int) duration / 3600;
            if (hour >= 1) {
                if (hour < 10) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 219));
                }
                sb.append(hour);
                sb.append(StringDecoder2.decode(new byte[]{}, 200));
            }
            // Subtracting the whole hours leaves only the remainder below 3600 for the minute
            // step.
            duration = duration - hour * 3600;

            int minute = (int) duration / 60;
            if (minute >= 1) {
                if (minute < 10) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 158));
                }
                sb.append(minute);
                sb.append(StringDecoder.decode(new byte[]{}, 174));
            } else {
                sb.append(StringDecoder.decode(new byte[]{}, 218));
            }
            duration = duration - minute * 60;

            int second = (int) duration;
            // Values from 1 to 9 get the padding piece first, and zero gets its own decoded piece,
            // so the seconds field is never left empty.
            if (second >= 1) {
                if (second < 10) {
                    sb.append(StringDecoder.decode(new byte[]{}, 237));
                }
                sb.append(second);
            } else {
                sb.append(StringDecoder2.decode(new byte[]{}, 66));
            }

            return sb.toString();
        } catch (Exception e) {
            return "";
        }

    }

}
