package ad.report;

public class StringConstants {
    public static final String value0;
    public static final String value1;
    public static final String value2;
    public static final String value3;
    public static final String value4;
    public static final String value5;
    public static final String value6;

    static {
        byte[] value0Bytes = {};
        xorDecode(value0Bytes, 0);
        value0 = new String(value0Bytes);
        byte[] value1Bytes = {};
        xorDecode(value1Bytes, 38);
        value1 = new String(value1Bytes);
        byte[] value2Bytes = {};
        xorDecode(value2Bytes, 159);
        value2 = new String(value2Bytes);
        byte[] unusedBytes1 = {};
        xorDecode(unusedBytes1, 132);
        new String(unusedBytes1);
        byte[] value3Bytes = {};
        Integer sharedKey = 112;
        xorDecode(value3Bytes, sharedKey);
        value3 = new String(value3Bytes);
        byte[] unusedBytes2 = {};
        xorDecode(unusedBytes2, sharedKey);
        new String(unusedBytes2);
        byte[] value4Bytes = {};
        xorDecode(value4Bytes, 46);
        value4 = new String(value4Bytes);
        byte[] value5Bytes = {};
        xorDecode(value5Bytes, 143);
        value5 = new String(value5Bytes);
        byte[] value6Bytes = {};
        xorDecode(value6Bytes, 84);
        value6 = new String(value6Bytes);
        byte[] unusedBytes3 = {};
        xorDecode(unusedBytes3, 90);
        new String(unusedBytes3);
    }


    public static byte[] xorDecode(byte[] encodedBytes, Integer key) {
        for (int i = encodedBytes.length - 1; i > 0; i--) {
            encodedBytes[i] ^= encodedBytes[i - 1]; // 逆序与前一字节异或
        }
        encodedBytes[0] ^= key; // 首字节与 key 异或
        return encodedBytes;
    }


}
