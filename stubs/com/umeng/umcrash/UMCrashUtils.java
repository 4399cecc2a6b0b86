// Stand-in (stubs/): the Umeng crash SDK's helper that cuts a string to a byte length.
package com.umeng.umcrash;

public class UMCrashUtils {

    /** The longest prefix of {@code text} whose bytes fit in {@code maxBytes}, not splitting a character. */
    public static String splitByByte(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int bytes = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int len = new String(Character.toChars(cp)).getBytes().length;
            if (bytes + len > maxBytes) {
                return text.substring(0, i);
            }
            bytes += len;
            i += Character.charCount(cp);
        }
        return text;
    }
}
