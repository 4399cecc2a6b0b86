/*
 * Encrypts a cookie string per account with AES in CBC mode and keeps it in private preferences,
 * next to the key and the last account name. The key is made once, on first use, and reused by
 * every later encrypt and decrypt. Each value is stored as the Base64 IV, a colon, then the Base64
 * ciphertext, under "c_" plus the account. getLastAccount and updateLastAccount only store a name
 * and do not touch the cookies.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Stores each account's cookies encrypted (AES) in the app's private preferences. */
public final class CookieEncryptUtil {

    private static final String PREFS = "unionsdk_cookies";
    private static final String KEY = "key";
    private static final String LAST_ACCOUNT = "last_account";

    private CookieEncryptUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static byte[] key(Context context) {
        String k = prefs(context).getString(KEY, null);
        if (k == null) {
            // 16 random bytes make a 128-bit AES key, saved as Base64 so later calls find the same
            // key.
            byte[] b = new byte[16];
            new SecureRandom().nextBytes(b);
            k = Base64.encodeToString(b, Base64.NO_WRAP);
            prefs(context).edit().putString(KEY, k).apply();
        }
        return Base64.decode(k, Base64.NO_WRAP);
    }

    public static boolean encrypt(Context context, String account, String cookies) {
        try {
            byte[] iv = new byte[16];
            // A fresh 16-byte IV, one AES block, on each write, so the same cookies give a
            // different stored value each time.
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(context), "AES"), new IvParameterSpec(iv));
            byte[] body = c.doFinal(cookies.getBytes(StandardCharsets.UTF_8));
            String value = Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(body, Base64.NO_WRAP);
            // commit writes synchronously and its result becomes the return value; any exception
            // before it, such as null cookies, returns false instead.
            return prefs(context).edit().putString("c_" + account, value).commit();
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "encrypt failed", e);
            return false;
        }
    }

    public static String decrypt(Context context, String account) {
        String value = prefs(context).getString("c_" + account, null);
        if (value == null) {
            return null;
        }
        // A malformed value, a changed key or bad padding all end in the catch and give null, like
        // a missing entry.
        try {
            // Base64 never contains ':', so the split yields exactly the IV and the ciphertext.
            String[] parts = value.split(":");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(context), "AES"),
                    new IvParameterSpec(Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(c.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "decrypt failed", e);
            return null;
        }
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST_ACCOUNT, null);
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(LAST_ACCOUNT, account).apply();
    }
}
