/*
 * String helpers: a hex codec whose bytes are bit-inverted, null-aware emptiness and blankness
 * checks, and random id and text generation. fromInvertedHex parses hex pairs into bytes, flips
 * every bit and builds a String with the platform default charset. It undoes encodeInvertedHex,
 * and Logger uses it for its default tag.
 */
package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class StringUtils {

    private static String toHex(byte bytes[]) {
        StringBuilder builder = new StringBuilder(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            int character;
            // Adding 256 maps a negative byte to 0..255, so -1 becomes 255 and prints as "ff".
            for (character = bytes[i]; character < 0; character += 256) {
            }

            // pad single-digit values
            if (character < 16) {
                builder.append(StringDecoder.decode(new byte[]{126}, 78));
            }

            builder.append(Integer.toString(character, 16));
        }
        return builder.toString();
    }

    private static byte[] invertBytes(byte bytes[]) {
        byte[] inverted = new byte[bytes.length];

        for (int i = 0; i < bytes.length; i++) {
            // Bitwise NOT is its own inverse, so applying it twice restores the input; 0x41
            // becomes 0xBE.
            inverted[i] = (byte) ~bytes[i];
        }

        return inverted;
    }

    public static String fromInvertedHex(String hex) {
        return new String(invertBytes(hexToBytes(hex)));
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = hex.getBytes();
        int len = bytes.length;
        byte[] retBytes = new byte[len / 2];
        // Input needs an even length, or the last two-character slice runs past the end and
        // throws; non-hex characters make parseInt throw. "ff" parses to 255, which the byte cast
        // turns into -1.
        for (int i = 0; i < len; i += 2) {
            String ts = new String(bytes, i, 2);
            retBytes[i / 2] = (byte) Integer.parseInt(ts, 16);
        }
        return retBytes;
    }

    private static String encodeInvertedHex(String text) {
        // Uses the default charset, as fromInvertedHex does, so a round trip only holds when both
        // sides use the same charset.
        byte bytes[] = text.getBytes();
        bytes = invertBytes(bytes);
        StringBuilder builder = new StringBuilder(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            int character;
            for (character = bytes[i]; character < 0; character += 256) {
            }

            // pad single-digit values
            if (character < 16) {
                builder.append(StringDecoder2.decode(new byte[]{}, 147));
            }

            builder.append(Integer.toString(character, 16));
        }
        return builder.toString();
    }

    public static boolean isEmpty(final String s) {
        // Both null and "" count as empty, but whitespace does not.
        return (s == null) || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean equals(String a, String b) {
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(a, b);
    }

    private static String trimNullable(String s) {
        return s == null ? null : s.trim();
    }

    private static boolean isBlank(String s) {
        // Trimming first makes a whitespace-only string blank.
        return isEmpty(trimNullable(s));
    }

    private static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    private static String nullToEmpty(String s) {
        if (s == null) {
            return "";
        } else {
            return s;
        }
    }

    public static String generateUniqueId() {
        // Formats the current time in milliseconds and a random number in 0..99999 with a fixed
        // locale, so the digits do not depend on the device locale.
        return String.format(Locale.CHINA, StringDecoder2.decode(new byte[]{}, 120), System.currentTimeMillis(), new Random().nextInt(100000));
    }

    private static String randomLowercase(int length) {
        char chars[] = new char[length];
        Random r = new Random();

        for (int i = 0; i < length; i++) {
            // 97 is 'a', and nextInt(26) returns 0..25, so every character is in a..z.
            chars[i] = (char) (97 + r.nextInt(26));
        }

        return new String(chars);
    }

}
