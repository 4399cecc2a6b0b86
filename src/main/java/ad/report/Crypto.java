/*
 * Encrypts and decrypts text with a symmetric cipher keyed from a password, and wraps the results
 * in Base64 so they can be kept as strings. Both encrypt and decrypt turn the password into a
 * 16-byte key through toKeyBytes, so a round trip only works with the same password and the same
 * charset. Failures are caught rather than thrown: the byte methods return null and the Base64
 * methods return an empty string.
 */
package ad.report;

import android.text.TextUtils;
import android.util.Base64;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    /**
     * Shared by encrypt and toKeyBytes; because it is public and mutable, changing it between
     * encrypting and decrypting changes the derived key bytes.
     */
    public static Charset charset = Charset.forName(StringDecoder.decode(new byte[] {}, 83));

    static {
        String ALGORITHM = StringDecoder2.decode(new byte[] {}, 113);
        String CIPHER_ALGORITHM = StringDecoder2.decode(new byte[] {}, 7);
    }

    /**
     * Any Throwable, including a null content or password that fails inside the try, is printed
     * and turned into a null return.
     */
    public static byte[] encrypt(String content, String password) {
        try {
            byte[] key = toKeyBytes(password);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder2.decode(new byte[] {}, 115));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[] {}, 202));
            //设置iv
            IvParameterSpec iv = new IvParameterSpec(key);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            byte[] byteContent = content.getBytes(charset);
            return cipher.doFinal(byteContent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key is always exactly 16 bytes: the password bytes are truncated or padded with ASCII
     * '0'. For example "abc" gives 'a','b','c' followed by thirteen '0' bytes, and a 20-byte
     * password keeps only its first 16. Called directly with null, this throws, since there is no
     * try here.
     */
    public static byte[] toKeyBytes(String password) {
        byte[] bytes = password.getBytes(charset);
        byte[] keys = new byte[16];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = (bytes.length > i) ? bytes[i] : (byte) '0';
        }
        return keys;
    }

    /**
     * Returns null when key setup or doFinal throws, for example on input made with another
     * password, so callers must check the result.
     */
    public static byte[] decrypt(byte[] content, String password) {
        try {
            byte[] key = toKeyBytes(password);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder2.decode(new byte[] {}, 138));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[] {}, 41));
            //设置iv
            IvParameterSpec iv = new IvParameterSpec(key);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            return cipher.doFinal(content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptBase64(String content, String password) {
        byte[] cipher = encrypt(content, password);
        // NO_WRAP keeps the output on a single line, and an empty string stands for a failed
        // encryption.
        return (cipher != null) ? new String(Base64.encode(cipher, Base64.NO_WRAP)) : "";
    }

    public static String decryptBase64(String content, String password) {
        // A null or empty input returns "" without touching the cipher.
        if(TextUtils.isEmpty(content)){
            return "";
        }
        String result = "";
        try {
            // Malformed Base64 throws IllegalArgumentException, which the empty catch turns into
            // the "" default.
            byte[] encryptedBytes = Base64.decode(content.getBytes(), Base64.NO_WRAP);
            if (encryptedBytes != null) {
                byte[] cipher = decrypt(encryptedBytes, password);
                if (cipher != null) {
                    result = new String(cipher);
                }
            }
        }catch (Exception ignore){}
        return result;
    }
}
