/*
 * Cuts a string down to a width budget and measures strings in the same half-unit scale.
 * getSubString first compares the budget with length(). If the whole string fits, it is returned
 * as is. Otherwise characters are appended until the running width would pass the budget. If
 * anything throws along the way, it falls back to a plain character-count cut.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import codec.text.bytes.util.support.StringDecoder;

public class SubString {
    private static final String ENCODE = null;

    public static String getSubString(String str, int i) {
        try {
            // A null or empty string, or a budget below 1, gives "".
            if (!TextUtils.isEmpty(str) && i >= 1) {
                double d = i;
                // length() rounds up, so a string measuring 2.5 counts as 3 and fits a budget of 3
                // untouched.
                if (d > length(str)) {
                    return str;
                }
                StringBuffer stringBuffer = new StringBuffer();
                double total = 0.0d;
                for (char c : str.toCharArray()) {
                    // A char taking 3 bytes counts as one full unit, anything else as half a unit
                    total += String.valueOf(c).getBytes(StringDecoder.decode(new byte[]{}, 221)).length == 3 ? 1.0d : 0.5d;
                    // Characters are kept while the running total stays at or under the budget.
                    // The first one that pushes it over ends the cut, so a full-unit character is
                    // dropped when only half a unit is left.
                    if (total <= d) {
                        stringBuffer.append(c);
                    } else {
                        return stringBuffer.toString();
                    }
                }
                return stringBuffer.toString();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the budget is used as a plain character count.
            if (str.length() > i) {
                return str.substring(0, i);
            }
            return str;
        }
    }

    // ASCII chars count as half width
    private static boolean isLetter(char c) {
        return ((int) c) / 128 == 0;
    }

    public static double length(String str) {
        if (str == null) {
            return 0.0d;
        }
        double d = 0.0d;
        for (char c : str.toCharArray()) {
            d += isLetter(c) ? 0.5d : 1.0d;
        }
        // For example, "abc" sums to 1.5 and is rounded up to 2.
        return Math.ceil(d);
    }
}
