/*
 * Compares Base64Codec with java.util.Base64 for inputs of 0 to 5 bytes, which cover every padding
 * case, in both directions. It also decodes the MIME-encoded form of all 256 byte values, text
 * that contains line breaks.
 */
package ad.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class Base64CodecTest {

    @Test
    public void encodesAsStandardBase64AndDecodesBackForEveryPadding() {
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) i;
        }
        for (int n = 0; n <= 5; n++) {
            // Takes the n bytes that end before index 250; for example, n = 2 gives bytes 248 and
            // 249, and n = 0 gives an empty array.
            byte[] in = java.util.Arrays.copyOfRange(all, 250 - n, 250);
            String encoded = Base64Codec.encode(in);
            assertEquals(Base64.getEncoder().encodeToString(in), encoded);
            assertArrayEquals(in, Base64Codec.decode(encoded));
        }
        assertArrayEquals(all, Base64Codec.decode(Base64.getMimeEncoder().encodeToString(all)));
    }
}
