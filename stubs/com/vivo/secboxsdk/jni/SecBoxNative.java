// Stand-in for the cipher SDK's JNI library (not loadable here): AES-CBC with javax.crypto, and RSA key wrapping with a key pair made in this process in place of the server key built into the library.
package com.vivo.secboxsdk.jni;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecBoxNative {
    private static KeyPair keyPair;

    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new SecBoxCipherException(e.getMessage(), e, mode == Cipher.ENCRYPT_MODE ? -3 : -4);
        }
    }

    public static byte[] rsaEncrypt(byte[] data) throws SecBoxCipherException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair().getPublic());
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new SecBoxCipherException(e.getMessage(), e, -5);
        }
    }

    private static synchronized KeyPair keyPair() throws GeneralSecurityException {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // The pair lives only as long as the process, so data wrapped in one run cannot be
            // unwrapped after a restart.
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        }
        return keyPair;
    }
}
