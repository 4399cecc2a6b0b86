/*
 * Parses a length-prefixed packet in one pass inside the constructor. It first reads a fixed
 * prefix of magic, protocol version, declared total length and algorithm version. Only when the
 * declared total equals the array's length does it go on to the key version, encrypt type, key
 * token, IV, encrypted key and body. The cursor pos is shared by read and readField, so the order
 * of the calls fixes the layout. A read past the end stops parsing, and any field not reached
 * stays null or zero.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Reads a packet written by CryptoItem; a packet cut short gives a null header and body. */
public class CryptoReceipt {
    private int magic;
    private int protocolVersion;
    private int algorithmVersion;
    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] body;
    private final byte[] data;
    private int pos;

    public CryptoReceipt(byte[] data) {
        this.data = data;
        try {
            magic = read(4);
            protocolVersion = read(2);
            int total = read(4);
            algorithmVersion = read(2);
            // A declared length that differs from the array's leaves header, iv, encryptedKey and
            // body null, while the four prefix values stay readable.
            if (total != data.length) {
                return;
            }
            int keyVersion = read(2);
            int encryptType = read(2);
            String keyToken = new String(readField(2), StandardCharsets.UTF_8);
            header = new CryptoHeader(keyToken, keyVersion, encryptType);
            iv = readField(2);
            encryptedKey = readField(2);
            body = readField(4);
        } catch (IndexOutOfBoundsException e) {
            body = null;
        }
    }

    private int read(int length) {
        // Example: with 10 bytes and pos at 8, read(4) would need bytes 8 to 11, so it throws and
        // the constructor catches it.
        if (pos + length > data.length) {
            throw new IndexOutOfBoundsException();
        }
        int value = ByteUtils.bytesToInt(Arrays.copyOfRange(data, pos, pos + length));
        pos += length;
        return value;
    }

    private byte[] readField(int lengthSize) {
        int length = read(lengthSize);
        // Comparing against data.length - pos keeps a large declared length from overflowing pos +
        // length; a negative length is refused too.
        if (length < 0 || length > data.length - pos) {
            throw new IndexOutOfBoundsException();
        }
        byte[] field = Arrays.copyOfRange(data, pos, pos + length);
        pos += length;
        return field;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getMagic() {
        return magic;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public int getAlgorithmVersion() {
        return algorithmVersion;
    }
}
