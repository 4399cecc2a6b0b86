/*
 * Serialises one packet to bytes. The fields after the fixed header go first into a separate
 * buffer so their size is known, and then the header carrying the total length is written in front
 * of them. The magic, protocol and algorithm values start at the class constants and can be
 * changed by the setters before toBytes().
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One encrypted packet. Layout (big-endian): magic(4) protocolVersion(2) totalLength(4) algorithmVersion(2)
 * keyVersion(2) encryptType(2) keyToken(2+n) iv(2+n) encryptedKey(2+n) body(4+n). Read back by CryptoReceipt.
 */
public class CryptoItem {
    public static final int MAGIC = 0x53425831;
    public static final int PROTOCOL_VERSION = 1;
    public static final int ALGORITHM_VERSION = 500;

    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;
    private final byte[] body;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int magic = MAGIC;
    private int protocolVersion = PROTOCOL_VERSION;
    private int algorithmVersion = ALGORITHM_VERSION;

    public CryptoItem(String keyToken, int keyVersion, int encryptType, byte[] body, byte[] iv, byte[] encryptedKey) {
        this.keyToken = keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.body = body;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        write(payload, keyVersion, 2);
        write(payload, encryptType, 2);
        // A null key token is written as a zero-length field, as writeField does for a null iv,
        // key or body, so the reader always finds a length prefix.
        writeField(payload, keyToken == null ? new byte[0] : keyToken.getBytes(StandardCharsets.UTF_8), 2);
        writeField(payload, iv, 2);
        writeField(payload, encryptedKey, 2);
        writeField(payload, body, 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, magic, 4);
        write(out, protocolVersion, 2);
        // The total length counts the 12 header bytes (4+2+4+2) plus the payload, so it equals the
        // whole packet's size: a 30-byte payload gives 42.
        write(out, 12 + payload.size(), 4);
        write(out, algorithmVersion, 2);
        out.write(payload.toByteArray(), 0, payload.size());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, int value, int length) {
        // intToBytes keeps only the low bytes, so a value over 65535 in a 2-byte field is cut to
        // its low 16 bits.
        out.write(ByteUtils.intToBytes(value, length), 0, length);
    }

    private static void writeField(ByteArrayOutputStream out, byte[] data, int lengthSize) {
        byte[] bytes = data == null ? new byte[0] : data;
        write(out, bytes.length, lengthSize);
        out.write(bytes, 0, bytes.length);
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setAlgorithmVersion(int algorithmVersion) {
        this.algorithmVersion = algorithmVersion;
    }
}
