/*
 * Regex checks whose patterns are decoded and compiled anew on every call.
 */
package com.vivo.sdkplugin.validate;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import codec.text.bytes.util.support.StringDecoder;

public class PatternValidator {
    public static boolean isValidUrl(String url) {
        // A null or empty url returns false before any regex work, as does one lacking the decoded
        // substring.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[] {}, 179))) {
            String mPattern = StringDecoder.decode(new byte[] {}, 145);
            Pattern pattern = Pattern.compile(mPattern);
            Matcher matcher = pattern.matcher(url);
            return matcher.matches();
        }
        return false;
    }

    public static boolean isValidNumber(String number) {
        String reg = StringDecoder.decode(new byte[] {}, 93);
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(number);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return m.matches();
    }
}
