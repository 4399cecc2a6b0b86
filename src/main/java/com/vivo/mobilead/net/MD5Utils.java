/*
 * Hashes a string and turns the digest into hexadecimal text, two characters per digest byte, in
 * lower case.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import codec.text.bytes.util.support.StringDecoder2;

public class MD5Utils {
    /**
     * MD5摘要，返回小写十六进制字符串
     */
    public final static String MD5(String s) throws NoSuchAlgorithmException {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset, so identical text can hash differently
            // where defaults differ; a null s throws NullPointerException here.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{48, 53, 101, 105, 10}, 158));
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, and the mask keeps only the high nibble. For
                // byte 0xAB (-85), >>> 4 gives 0x0FFFFFFA, and & 0xf gives 0xA, so 'A' is written,
                // then 'B' from the low nibble.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // The table is upper case, so this lowercasing is what makes "AB" come out as "ab".
            return new String(str).toLowerCase();
        } catch (Exception e) {
            // Rethrows unchanged, so a NoSuchAlgorithmException from getInstance reaches the
            // caller as declared.
            throw e;
        }
    }
}
