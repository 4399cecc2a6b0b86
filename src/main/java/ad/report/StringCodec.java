package ad.report;

/**
 * The decoder of the code's hidden asset texts. Like every decoder of the tree it never decodes
 * (see codec.text.bytes.util.support.StringDecoder): it answers the text as it was read.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(String text) {
        return text;
    }
}
