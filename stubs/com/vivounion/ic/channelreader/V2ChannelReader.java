// Stand-in for the channel-reader library (not served): reads the channel stored as an ID-value pair in the APK signing block.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class V2ChannelReader {
    /** The ID under which this stand-in looks for the channel in the signing block. */
    public static final int CHANNEL_ID = 0x76636831;
    private static final String MAGIC = "APK Sig Block 42";

    public static ChannalInfo readChannl(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] value = findValue(file);
            return new ChannalInfo(value == null ? null : new String(value, StandardCharsets.UTF_8).trim(),
                    value == null ? new IOException("no channel in the signing block of " + apk) : null);
        } catch (IOException e) {
            return new ChannalInfo(null, e);
        }
    }

    static byte[] findValue(RandomAccessFile file) throws IOException {
        long cdOffset = V1ChannelReader.centralDirectoryOffset(file);
        if (cdOffset < 32) {
            return null;
        }
        byte[] footer = new byte[24];
        file.seek(cdOffset - 24);
        file.readFully(footer);
        ByteBuffer f = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
        long blockSize = f.getLong(0);
        if (!MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII)) || blockSize < 24 || blockSize > cdOffset - 8) {
            return null;
        }
        byte[] pairs = new byte[(int) (blockSize - 24)];
        file.seek(cdOffset - blockSize);
        file.readFully(pairs);
        ByteBuffer b = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
        while (b.remaining() >= 12) {
            long pairLength = b.getLong();
            int id = b.getInt();
            if (pairLength < 4 || pairLength - 4 > b.remaining()) {
                return null;
            }
            byte[] value = new byte[(int) (pairLength - 4)];
            b.get(value);
            if (id == CHANNEL_ID) {
                return value;
            }
        }
        return null;
    }
}
