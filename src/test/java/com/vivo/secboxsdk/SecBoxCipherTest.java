/*
 * Round-trips a query string through SecBoxCipher with a freshly generated key, then changes one
 * byte of the decoded packet and expects decryption to reject it.
 */
package com.vivo.secboxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {

    @Test
    public void encryptedTextDecryptsWithTheSameKeyAndOnlyAsVersion500() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] key = cipher.generateAdvRandomKey();
        String sealed = cipher.aesEncryptToString("imei=1&uid=2", key);
        assertNotEquals("imei=1&uid=2", sealed);
        assertEquals("imei=1&uid=2", cipher.decryptResponse(sealed, key));

        byte[] packet = cipher.base64URLSafeDecode(sealed);
        // Byte 11 of the Base64URL-decoded packet is raised by one, so decryption must throw with
        // error code -21 instead of returning text.
        packet[11]++;
        try {
            cipher.aesDecrypt(packet, key);
            fail();
        } catch (SecBoxCipherException e) {
            assertEquals(-21, e.getErrorCode());
        }
    }
}
