/*
 * Encrypts and decrypts caller data with a caller-supplied AES key by calling the native
 * SecBoxNative routines, and packs the result into a framed binary form. On encryption,
 * aesEncryptImpl draws a fresh IV, has native code encrypt the data and RSA-wrap the key, and
 * serialises ciphertext, IV and wrapped key through CryptoItem; aesDecryptImpl checks the frame's
 * version bytes, parses it with CryptoReceipt and hands body and IV back to native decryption. The
 * map, URL and JSON helpers build on aesEncrypt, then Base64-encode with BASE64_FLAG. Most public
 * methods log a failure, rethrow a SecBoxCipherException unchanged and wrap any other throwable
 * with code -1000. The only shared state is the lazily created singleton.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.QueryStringCodec;
import com.vivo.secboxsdk.util.DigestUtils;
import com.vivo.secboxsdk.util.Logger;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.ByteUtils;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoItem;
import com.vivo.secboxsdk.protocol.CryptoReceipt;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SecBoxCipher {
    /**
     * Android Base64 flag bits URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1), so 8 | 2 | 1 = 11:
     * output uses '-' and '_', has no line breaks and no trailing '='. Encode and decode must use
     * the same flags.
     */
    public static final int BASE64_FLAG = 11;
    /**
     * Shared instance, created on first use by getInstance and never replaced afterwards.
     */
    private static SecBoxCipher secBoxCipher;

    /**
     * The outer null check lets callers skip the lock once the instance exists. The inner check
     * stops two threads that both passed the outer check from each building an instance.
     */
    public static SecBoxCipher getInstance() {
        if (secBoxCipher == null) {
            synchronized (SecBoxCipher.class) {
                if (secBoxCipher == null) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }
        return secBoxCipher;
    }

    public static final String TAG = StringDecoder2.decode(new byte[]{}, 146);

    /**
    * <p>Description: 获取SDK的名称</p>
    */
    public static String getSdkName() {
        return StringDecoder.decode(new byte[]{}, 38);
    }

    /**
    * <p>Description: 获取SDK的版本号</p>
    */
    public static int getSdkVersion() {
        // A fixed number, so getSdkVersionName yields "1".
        return 1;
    }

    public static String getSdkVersionName() {
        return String.valueOf(getSdkVersion());
    }

    /**
     * Empty input is rejected with code -1 before DigestUtils computes the digest string.
     */
    private String sha256Impl(byte[] plain) throws SecBoxCipherException {
        if (DigestUtils.isEmptyBytes(plain)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 135), -1);
        }
        return DigestUtils.getBytesDigest(plain);
    }

    private byte[] aesEncryptImpl(byte[] plaintext, byte[] key) throws SecBoxCipherException {
        // A new 16-byte IV is drawn on every call, so encrypting the same plaintext twice with the
        // same key gives different output.
        byte[] iv = generateRandom(16);
        byte[] ciphertext = SecBoxNative.aesEncrypt(plaintext, key, iv);
        // The caller's AES key itself is encrypted by native RSA and travels inside the output
        // frame next to the ciphertext and IV.
        byte[] encKey = SecBoxNative.rsaEncrypt(key);
        // By the argument order used in aesDecryptImpl, this passes a key token text, key version
        // 1, encrypt type 19, then body, IV and wrapped key. toBytes produces the frame that
        // aesDecryptImpl later parses.
        CryptoItem cryptoItem = new CryptoItem(StringDecoder2.decode(new byte[]{}, 25), 1, 19, ciphertext, iv, encKey);
        return cryptoItem.toBytes();
    }

    /**
     * aesDecrypt does no checks of its own, so all input validation for decryption happens here.
     */
    private byte[] aesDecryptImpl(byte[] ciphertext, byte[] key) throws SecBoxCipherException {
        if (DigestUtils.isEmptyBytes(ciphertext) || DigestUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 79), -1);
        }
        // Bytes 10 and 11 are read next, so anything shorter than 12 bytes is refused with -20
        // instead of running past the array end.
        byte minLength = (byte)12;
        if (ciphertext.length < minLength) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 180), -20);
        }
        // 第10、11字节为算法版本号
        byte[] algVer = new byte[2];
        System.arraycopy(ciphertext, 10, algVer, 0, 2);
        // The two version bytes become an int through ByteUtils.bytesToInt, and only 500 is
        // accepted. Any other value fails with -21 and puts the number it read into the message.
        int version = ByteUtils.bytesToInt(algVer);
        if (version != 500) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 75) + version + StringDecoder.decode(new byte[]{}, 204), -21);
        }

        // CryptoReceipt parses the whole buffer. A missing header or an empty key token fails with
        // -20, and a missing body fails with -23.
        CryptoReceipt cryptoReceipt = new CryptoReceipt(ciphertext);
        CryptoHeader header = cryptoReceipt.getHeader();
        if (header == null) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 182));
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 223), -20);
        }
        String encKey = header.getKeyToken();
        if (TextUtils.isEmpty(encKey)) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 34));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 233), -20);
        }
        ciphertext = cryptoReceipt.getBody();
        if (ciphertext == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 61));
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 40), -23);
        }
        // Rebuilds the item from the parsed fields and copies magic, protocol version and
        // algorithm version across. The native call then decrypts the body with the parsed IV and
        // the caller's key.
        CryptoItem cryptoItem = new CryptoItem(encKey, header.getKeyVersion(), header.getEncryptType(), ciphertext, cryptoReceipt.getIv(), cryptoReceipt.getEncryptedKey());
        cryptoItem.setMagic(cryptoReceipt.getMagic());
        cryptoItem.setProtocolVersion(cryptoReceipt.getProtocolVersion());
        cryptoItem.setAlgorithmVersion(cryptoReceipt.getAlgorithmVersion());
        return SecBoxNative.aesDecrypt(cryptoItem.getBody(), key, cryptoItem.getIv());
    }

    /**
     * Serialises the map as a query string, encrypts its bytes, Base64-encodes the frame and
     * returns it as a one-entry map. A null or empty map fails with -19. The result stays null if
     * encryption hands back null or zero bytes.
     */
    private Map<String, String> toSecurityMapImpl(Map<String, String> args, byte[] key) throws SecBoxCipherException {
        if (args == null || args.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 126), -19);
        }
        Map<String, String> result = null;
        try {
            String argsStr = QueryStringCodec.toQueryString(args);
            // The charset name is passed as a string, so an unknown name raises
            // UnsupportedEncodingException, which is reported as -26.
            byte[] argsBytes = argsStr.getBytes(StringDecoder2.decode(new byte[]{}, 171));
            byte[] encryptBytes = aesEncrypt(argsBytes, key);
            if (encryptBytes != null && encryptBytes.length != 0) {
                result = new HashMap<>();
                String value = Base64.encodeToString(encryptBytes, BASE64_FLAG);
                result.put(StringDecoder.decode(new byte[]{}, 139), value);
            }
        } catch (UnsupportedEncodingException ue) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 109) + ue.getMessage());
            throw new SecBoxCipherException(ue.getMessage(), ue, -26);
        } catch (SecBoxCipherException se) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 226) + se.getMessage());
            throw se;
        } catch (Throwable te) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 4) + te.getMessage());
            throw new SecBoxCipherException(te.getMessage(), te, -1000);
        }
        return result;
    }

    /**
     * Encrypts a URL's parameters and rebuilds a URL from the original host part and the Base64
     * cipher text. An empty URL fails with -1.
     */
    private String toSecurityUrlImpl(String url, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(url)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 78), -1);
        }
        String host = null;
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder2.decode(new byte[]{}, 138))) {
            // String.split treats its argument as a regular expression. The limit of 2 stops after
            // the first match, so element 0 is everything before it.
            String[] hostAry = url.split(StringDecoder2.decode(new byte[]{}, 116), 2);
            host = hostAry[0];
        }
        // The URL must contain the marker text and have a non-empty part before the split point,
        // otherwise this fails with -19.
        if (TextUtils.isEmpty(host)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 204), -19);
        }
        // Parameters are parsed from the full URL. If none are found, this fails with -19 before
        // any encryption.
        Map<String, String> args = QueryStringCodec.parseQueryString(url);
        if (args == null || args.size() == 0) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 39), -19);
        }
        // Stays empty if encryption yields no bytes, so the caller gets "" rather than null in
        // that case.
        String secUrl = "";
        try {
            String argsStr = QueryStringCodec.toQueryString(args);
            byte[] argsBytes = argsStr.getBytes(StringDecoder2.decode(new byte[]{}, 243));
            byte[] encryptBytes = aesEncrypt(argsBytes, key);
            if (encryptBytes != null && encryptBytes.length != 0) {
                String value = Base64.encodeToString(encryptBytes, BASE64_FLAG);
                // The format string places the host first and the encoded cipher text second.
                secUrl = String.format(StringDecoder2.decode(new byte[]{}, 221), host, value);
            }
        } catch (UnsupportedEncodingException ue) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 132) + ue.getMessage());
            throw new SecBoxCipherException(ue.getMessage(), ue, -26);
        } catch (SecBoxCipherException se) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 170) + se.getMessage());
            throw se;
        } catch (Throwable te) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 203) + te.getMessage());
            throw new SecBoxCipherException(te.getMessage(), te, -1000);
        }
        return secUrl;
    }

    /**
     * Encrypts the JSON text as raw bytes without parsing it, and wraps the Base64 result in a
     * one-entry map. Empty text fails with -19.
     */
    private Map<String, String> json2SecurityMap(String json, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(json)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 233), -19);
        }
        Map<String, String> result = null;
        try {
            byte[] jsonByte = json.getBytes(StringDecoder.decode(new byte[]{}, 201));
            byte[] encryptBytes = aesEncrypt(jsonByte, key);
            if (encryptBytes != null && encryptBytes.length != 0) {
                result = new HashMap<>();
                String value = Base64.encodeToString(encryptBytes, BASE64_FLAG);
                result.put(StringDecoder2.decode(new byte[]{}, 31), value);
            }
        } catch (UnsupportedEncodingException ue) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 166) + ue.getMessage());
            throw new SecBoxCipherException(ue.getMessage(), ue, -26);
        } catch (SecBoxCipherException se) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 255) + se.getMessage());
            throw se;
        } catch (Throwable te) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 169) + te.getMessage());
            throw new SecBoxCipherException(te.getMessage(), te, -1000);
        }
        return result;
    }

    /**
     * Puts each map entry into a JSONObject and returns its text. With needOrder the keys are
     * sorted by natural String order first, so keys "b", "a" are inserted as "a", then "b". The
     * map must be non-null, because only JSONException is caught; that case is logged and returns
     * "".
     */
    private String map2Json(Map<String, String> map, boolean needOrder) {
        try {
            List<String> keyList = new ArrayList<>(map.keySet());
            if (needOrder) {
                Collections.sort(keyList);
            }
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < keyList.size(); i++) {
                String key = keyList.get(i);
                String value = map.get(key);
                jsonObject.put(key, value);
            }
            return jsonObject.toString();
        } catch (JSONException je) {
            Logger.logErrorWithCause(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 182) + je.getMessage(), je);
        }
        return "";
    }

    /**
     * Delegates to sha256Impl. An empty-input error keeps code -1, and any unexpected throwable
     * becomes -1000.
     */
    public String sha256(byte[] args) throws SecBoxCipherException {
        String result;
        try {
            result = sha256Impl(args);
        } catch (SecBoxCipherException se) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 255) + se.getMessage());
            throw se;
        } catch (Throwable te) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 131) + te.getMessage());
            throw new SecBoxCipherException(te.getMessage(), te, -1000);
        }
        return result;
    }

    public byte[] aesEncrypt(byte[] args, byte[] key) throws SecBoxCipherException {
        // Empty data or an empty key is refused with -1 here, before an IV is generated or native
        // code is reached.
        if (DigestUtils.isEmptyBytes(args) || DigestUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 42), -1);
        }
        byte[] result;
        try {
            result = aesEncryptImpl(args, key);
        } catch (SecBoxCipherException se) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 33) + se.getMessage());
            throw se;
        } catch (Throwable te) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 11) + te.getMessage());
            throw new SecBoxCipherException(te.getMessage(), te, -1000);
        }
        return result;
    }

    /**
     * No checks happen here; aesDecryptImpl validates length, version and frame parts and throws
     * its own codes.
     */
    public byte[] aesDecrypt(byte[] args, byte[] key) throws SecBoxCipherException {
        byte[] result;
        try {
            result = aesDecryptImpl(args, key);
        } catch (SecBoxCipherException se) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 22) + se.getMessage());
            throw se;
        } catch (Throwable te) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 141) + te.getMessage());
            throw new SecBoxCipherException(te.getMessage(), te, -1000);
        }
        return result;
    }

    public String aesEncryptToString(String args, byte[] key) throws SecBoxCipherException {
        String result;
        try {
            // String.getBytes() without a charset uses the platform default. aesDecryptFromString
            // uses the same default through new String(bytes), so the two only round-trip on
            // matching platforms. A null string throws NullPointerException, which ends up as
            // -1000.
            byte[] bytes = aesEncrypt(args.getBytes(), key);
            result = base64URLSafeEncode(bytes);
        } catch (SecBoxCipherException se) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 209) + se.getMessage());
            throw se;
        } catch (Throwable te) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 97) + te.getMessage());
            throw new SecBoxCipherException(te.getMessage(), te, -1000);
        }
        return result;
    }

    public String aesDecryptFromString(String args, byte[] key) throws SecBoxCipherException {
        String result;
        try {
            // The input is Base64-decoded with BASE64_FLAG first, then the resulting frame is
            // decrypted.
            byte[] bytes = aesDecrypt(base64URLSafeDecode(args), key);
            result = new String(bytes);
        } catch (SecBoxCipherException se) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 143) + se.getMessage());
            throw se;
        } catch (Throwable te) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 72) + te.getMessage());
            throw new SecBoxCipherException(te.getMessage(), te, -1000);
        }
        return result;
    }

    public String base64URLSafeEncode(byte[] args) throws SecBoxCipherException {
        String result;
        try {
            // Empty input fails with -1 inside the try block, so it is logged by the first catch
            // before rethrowing.
            if (DigestUtils.isEmptyBytes(args)) {
                throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 227), -1);
            }
            result = Base64.encodeToString(args, BASE64_FLAG);
        } catch (SecBoxCipherException se) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 0) + se.getMessage());
            throw se;
        } catch (Throwable te) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 11) + te.getMessage());
            throw new SecBoxCipherException(te.getMessage(), te, -1000);
        }
        return result;
    }

    public byte[] base64URLSafeDecode(String args) throws SecBoxCipherException {
        byte[] result;
        try {
            if (DigestUtils.isEmptyString(args)) {
                throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 67), -1);
            }
            // Android Base64.decode throws IllegalArgumentException on malformed input. The catch
            // below reports it as -17 without attaching the original cause.
            result = Base64.decode(args, BASE64_FLAG);
        } catch (SecBoxCipherException se) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 228) + se.getMessage());
            throw se;
        } catch (Throwable te) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 247) + te.getMessage());
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 1), -17);
        }
        return result;
    }

    /**
     * Zero or negative lengths fail with -2, and the rejected value is appended to the message.
     * Each call creates its own SecureRandom.
     */
    public byte[] generateRandom(int length) throws SecBoxCipherException {
        if (length <= 0) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 72).concat(String.valueOf(length)), -2);
        }
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        // 16 random bytes, which is a 128-bit AES key.
        return generateRandom(16);
    }

    public String decryptResponse(String args, byte[] key) throws SecBoxCipherException {
        // Same as aesDecryptFromString: Base64-decode, decrypt, then build a string with the
        // default charset.
        return aesDecryptFromString(args, key);
    }

    /**
     * Encrypts the map through toSecurityMap and flattens the result into key/value text bytes.
     * Because toSecurityMap builds exactly one entry, only the last-entry branch of the loop runs.
     * If that map is null, keySet throws and the failure surfaces as -1000.
     */
    public byte[] toSecurityBytes(Map<String, String> args, byte[] key) throws SecBoxCipherException {
        if (args == null || args.size() == 0) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 240), -19);
        }
        byte[] resultByte;
        try {
            Map<String, String> securityMap = toSecurityMap(args, key);
            List<String> keyList = new ArrayList<>(securityMap.keySet());
            StringBuilder strBuilder = new StringBuilder();
            for (int i = 0; i < keyList.size(); i++) {
                String key_ = keyList.get(i);
                String value_ = securityMap.get(key_);
                if (i == keyList.size() - 1) {
                    strBuilder.append(key_);
                    strBuilder.append(StringDecoder2.decode(new byte[]{}, 250));
                    strBuilder.append(value_);
                } else {
                    strBuilder.append(key_);
                    strBuilder.append(StringDecoder2.decode(new byte[]{}, 170));
                    strBuilder.append(value_);
                    strBuilder.append(StringDecoder.decode(new byte[]{}, 22));
                }
            }
            // Converted with the platform default charset.
            resultByte = strBuilder.toString().getBytes();
        } catch (SecBoxCipherException se) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 12) + se.getMessage());
            throw se;
        } catch (Throwable te) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 252) + te.getMessage());
            throw new SecBoxCipherException(te.getMessage(), te, -1000);
        }
        return resultByte;
    }

    public Map<String, String> toSecurityMap(Map<String, String> args, byte[] key) throws SecBoxCipherException {
        return toSecurityMapImpl(args, key);
    }

    public String toSecurityUrl(String args, byte[] key) throws SecBoxCipherException {
        return toSecurityUrlImpl(args, key);
    }

    /**
     * Encrypts the JSON text and returns the one-entry result as JSON, with keys left unsorted.
     * When encryption produced nothing, it logs and returns null instead of throwing.
     */
    public String toSecurityJson(String args, byte[] key) throws SecBoxCipherException {
        Map<String, String> securityMap = json2SecurityMap(args, key);
        if (securityMap != null) {
            return map2Json(securityMap, false);
        }
        Logger.logError(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 66));
        return null;
    }
}
