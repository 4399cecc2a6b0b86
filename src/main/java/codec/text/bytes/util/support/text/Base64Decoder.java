package codec.text.bytes.util.support.text;

import android.util.Base64;

/** Plain Base64, as {@link android.util.Base64} reads it. */
public final class Base64Decoder {

    private Base64Decoder() {
    }

    public static byte[] decode(byte[] src, int flags) {
        return Base64.decode(src, flags);
    }
}
