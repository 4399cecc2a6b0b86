package codec.text.bytes.util.support;

import java.util.Locale;

/**
 * The one string decoder of the tree. The hidden strings stay hidden:
 * it never decodes, and answers each call with a placeholder made from the key alone,
 * {@code #} followed by six decimal digits, so that each hidden string stays one distinct word.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] src, int key) {
        return String.format(Locale.ROOT, "#%06d", key);
    }
}
