/*
 * Masks a string for display, choosing one of three shapes by what PatternValidator accepts:
 * values passing isValidUrl keep a few characters of the part before a decoded separator plus the
 * part after it; values passing isValidNumber lose characters 3 to 6; anything else keeps a short
 * prefix and, from three characters up, the last character. The inserted marker and separator text
 * come from StringDecoder and StringDecoder2. Null or empty input gives an empty string.
 */
package com.vivo.sdkplugin.model;

import android.text.TextUtils;

import com.vivo.sdkplugin.validate.PatternValidator;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class DataMasker {

    public static String mask(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        String result = value;
        if (PatternValidator.isValidUrl(value)) {
            // String.split reads its argument as a regular expression; later steps use only
            // parts[0] and parts[1].
            String[] parts = value.split(StringDecoder2.decode(new byte[]{}, 113));
            int dotIndex = parts[0].length();
            // Keeps at most four leading characters and the last one of the first part
            if (dotIndex > 3) {
                // E.g. a first part of length 6 gives 3, so the result is three characters, the
                // marker, the last character, the separator and parts[1]; a first part of length 3
                // or less leaves value unchanged.
                dotIndex -= 3;
                if (dotIndex > 4) {
                    dotIndex = 4;
                }
                result = parts[0].substring(0, dotIndex)
                        + StringDecoder.decode(new byte[]{1, 43}, 43)
                        + parts[0].substring(parts[0].length() - 1)
                        + StringDecoder2.decode(new byte[]{}, 43)
                        + parts[1];
            }
        } else if (PatternValidator.isValidNumber(value)) {
            // Keeps indexes 0-2 and everything from index 7 on, so this branch needs at least
            // seven characters.
            result = value.substring(0, 3)
                    + StringDecoder2.decode(new byte[]{}, 109)
                    + value.substring(7);
        } else {
            int length = value.length();
            if (length > 3) {
                // E.g. length 10 gives 7, capped to 4: four characters, the marker, then the last
                // character; length 5 gives two leading characters. A one-character value falls
                // through unchanged.
                length -= 3;
                if (length > 4) {
                    length = 4;
                }
                result = value.substring(0, length) + StringDecoder.decode(new byte[]{}, 222) + value.substring(value.length() - 1);
            } else if (length == 3) {
                result = value.substring(0, 1) + StringDecoder2.decode(new byte[]{}, 27) + value.substring(value.length() - 1);
            } else if (length == 2) {
                result = value.substring(0, 1) + StringDecoder2.decode(new byte[]{}, 72);
            }
        }
        return result;
    }
}
