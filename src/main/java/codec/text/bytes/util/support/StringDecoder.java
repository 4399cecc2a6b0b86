package codec.text.bytes.util.support;

import java.util.Locale;

/**
 * The one string decoder behind every decoder name in the tree. The hidden strings stay hidden:
 * it never decodes, and answers each call with a placeholder made from the key alone,
 * {@code #} followed by six decimal digits, so that each hidden string stays one distinct word.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] src, int key) {
        return String.format(Locale.ROOT, "#%06d", key);
    }

    public static String timer(byte[] src, int key) {
        return decode(src, key);
    }

    public static String appContext(byte[] src, int key) {
        return decode(src, key);
    }

    public static String userData(byte[] src, int key) {
        return decode(src, key);
    }

    public static String decrypt(byte[] src, int key) {
        return decode(src, key);
    }

    public static String getText(byte[] src, int key) {
        return decode(src, key);
    }

    public static String decryptText(byte[] src, int key) {
        return decode(src, key);
    }
}
