/*
 * Encrypts and decrypts strings with a block cipher whose key is derived from a caller-supplied
 * string such as a timestamp. buildKeyBytes hashes that string plus a decoded suffix into
 * lowercase hex, and the bytes of that hex text become the key. encryptString and decryptString
 * then run the bytes through docrypt, with Base64 on the ciphertext side. One instance, created
 * lazily through the holder class, owns a single Cipher, so all calls go through it.
 */
package com.vivo.mobilead.util;

import app.base.impl.transport.log.Logger;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ExAdSecurityCipher {

    private static final String TAG = "ExAdSecurityCipher";
    private static final String AES_ENCRYPT_KEY = StringDecoder2.decode(new byte[]{}, 62);
    private static final String FALLBACK_AES_ENCRYPT_KEY = StringDecoder.decode(new byte[]{}, 89);

    private Cipher cipher;
    /**
     * Every docrypt call uses these same 16 bytes as the IV, so ciphertext decrypts only with the
     * same key bytes that produced it.
     */
    private static byte[] ivBytes = new byte[]{
            0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
            0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};

    private byte[] decrypt(byte[] src, byte[] keyStr) throws Exception {
        return docrypt(src, keyStr, Cipher.DECRYPT_MODE);
    }

    /**
     * Synchronized because init and doFinal reconfigure the one shared Cipher, and interleaved
     * calls from two threads would mix their modes or keys.
     */
    private synchronized byte[] docrypt(byte[] src, byte[] keyStr, int mode) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keyStr, StringDecoder2.decode(new byte[]{}, 32));
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(mode, skeySpec, iv);
        return cipher.doFinal(src);
    }

    private byte[] encrypt(byte[] src, byte[] keyStr) throws Exception {
        return docrypt(src, keyStr, Cipher.ENCRYPT_MODE);
    }

    /**
     * If getInstance fails, cipher stays null; docrypt then throws, and the public string methods
     * turn that into an empty string.
     */
    private ExAdSecurityCipher() {
        try {
            cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 238));
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "" + e.getMessage());
        } catch (NoSuchPaddingException e) {
            Logger.e(TAG, "" + e.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * INSTANCE is built only when from() first touches this class, and the JVM's class
     * initialization makes that construction happen once.
     */
    public static class ExAdSecurityCipherHolder {
        private static final ExAdSecurityCipher INSTANCE = new ExAdSecurityCipher();

        private ExAdSecurityCipherHolder() {

        }
    }

    public static ExAdSecurityCipher from() {
        return ExAdSecurityCipherHolder.INSTANCE;
    }

    /**
     * Returns a random key of keySize bits as Base64 text; it is not used by the string methods,
     * which derive keys with buildKeyBytes instead.
     */
    private String generateKey(int keySize) throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 89));
        keyGen.init(keySize, new SecureRandom());

        // 3. 生成Secret Key
        SecretKey secretKey = keyGen.generateKey();
        // 4. 得到Key的字节数组
        byte[] keyBytes = secretKey.getEncoded();
        // 5. Base64进行编码
        return Base64.encodeToString(keyBytes, Base64.DEFAULT);
    }

    /**
     * Round-trip demo: it prints a generated key and its hash, then encrypts and decrypts a sample
     * text with a key built from the current time.
     */
    private void main(String[] args) {
        String key = null;
        try {
            key = generateKey(256);
        } catch (Exception e) {
        }
        System.out.println(key);
        System.out.println(md5(key));


        String plainText = StringDecoder2.decode(new byte[]{}, 81);
        String timestampStr = "" + System.currentTimeMillis();
        String encryptText = encryptString(plainText, buildKeyBytes(timestampStr));
        System.out.println(encryptText);
        String decryptText = decryptString(encryptText, buildKeyBytes(timestampStr));
        System.out.println(decryptText);
    }

    /**
     * Returns "" on any exception, including a null s, which callers treat as the signal to fall
     * back.
     */
    private final String md5(final String s) {
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-21, -81, -102}, 166));
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The shift works on the int-promoted byte and is masked to its low nibble: for
                // byte -1 (0xFF) both nibbles are 15, giving "FF", which toLowerCase turns into
                // "ff".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The key is the text of the hex digest, two ASCII bytes per digest byte, so the same
     * timestamp string on both sides gives the same key.
     */
    public byte[] buildKeyBytes(String timestampStr) {
        String keyStr = md5(timestampStr + StringDecoder.decode(new byte[]{}, 164));
        if (TextUtils.isEmpty(keyStr)) {
            keyStr = StringDecoder2.decode(new byte[]{}, 45);
        }
        return keyStr.getBytes();
    }

    public String decryptString(String source, String timestamp) {
        return decryptString(source, buildKeyBytes(timestamp));
    }

    /**
     * Returns "" on any failure, so callers cannot tell an error from an empty result.
     */
    public String encryptString(String source, byte[] keyBytes) {
        try {
            return Base64.encodeToString(encrypt(source.getBytes(StringDecoder2.decode(new byte[]{}, 158)), keyBytes), Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The source must be Base64 text of ciphertext made with the same key bytes; a wrong key or
     * bad padding ends in "".
     */
    public String decryptString(String source, byte[] keyBytes) {
        try {
            return new String(decrypt(Base64.decode(source, Base64.DEFAULT), keyBytes), StringDecoder.decode(new byte[]{}, 195));
        } catch (Exception e) {
            return "";
        }

    }

}
