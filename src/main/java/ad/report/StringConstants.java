/*
 * Sets seven public string constants once, in the static initialiser, by passing byte arrays and
 * integer keys to StringDecoder.decode. keyPrefix refers to the same string as value0. xorDecode
 * undoes a chained XOR in place.
 */
package ad.report;

import codec.text.bytes.util.support.StringDecoder;

public class StringConstants {
    public static final String value0;
    public static final String value1;
    public static final String value2;
    public static final String value3;
    public static final String value4;
    public static final String value5;
    public static final String value6;
    public static final String keyPrefix;

    static {
        byte[] value0Bytes = {};
        value0 = StringDecoder.decode(value0Bytes, 0);
        byte[] value1Bytes = {};
        value1 = StringDecoder.decode(value1Bytes, 38);
        byte[] value2Bytes = {};
        value2 = StringDecoder.decode(value2Bytes, 159);
        byte[] unusedBytes1 = {};
        StringDecoder.decode(unusedBytes1, 132);
        byte[] value3Bytes = {};
        // A single boxed key, 112, is used for value3's decode.
        Integer sharedKey = 112;
        value3 = StringDecoder.decode(value3Bytes, sharedKey);
        byte[] unusedBytes2 = {};
        StringDecoder.decode(unusedBytes2, sharedKey);
        byte[] value4Bytes = {};
        value4 = StringDecoder.decode(value4Bytes, 46);
        byte[] value5Bytes = {};
        value5 = StringDecoder.decode(value5Bytes, 143);
        byte[] value6Bytes = {};
        value6 = StringDecoder.decode(value6Bytes, 84);
        byte[] unusedBytes3 = {};
        StringDecoder.decode(unusedBytes3, 90);
        keyPrefix = value0;
    }


    /**
     * Changes the given array in place and returns it. Going from the end, each byte is XORed with
     * its predecessor while that byte is still encoded: for {a, b, c}, c becomes c^b, then b
     * becomes b^a, then a becomes a^key. Only the low 8 bits of the key count. A zero-length array
     * throws ArrayIndexOutOfBoundsException, and a null array or key throws NullPointerException.
     */
    public static byte[] xorDecode(byte[] encodedBytes, Integer key) {
        // Going upward instead would XOR each byte with one already decoded and give a different
        // result.
        for (int i = encodedBytes.length - 1; i > 0; i--) {
            encodedBytes[i] ^= encodedBytes[i - 1]; // 逆序与前一字节异或
        }
        encodedBytes[0] ^= key; // 首字节与 key 异或
        return encodedBytes;
    }


}
