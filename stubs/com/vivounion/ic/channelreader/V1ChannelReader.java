// Stand-in for the channel-reader library (not served): reads the channel written as the APK's ZIP comment.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class V1ChannelReader {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    public static ChannalInfo readChannel(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] comment = readComment(file);
            return new ChannalInfo(comment == null ? null : new String(comment, StandardCharsets.UTF_8).trim(),
                    comment == null ? new IOException("no end of central directory in " + apk) : null);
        } catch (IOException e) {
            return new ChannalInfo(null, e);
        }
    }

    /** The ZIP comment, or null when the file has no end-of-central-directory record. */
    static byte[] readComment(RandomAccessFile file) throws IOException {
        long length = file.length();
        for (long pos = length - EOCD_SIZE; pos >= 0 && pos >= length - EOCD_SIZE - 0xFFFF; pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == EOCD_SIGNATURE) {
                file.seek(pos + 20);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xFFFF;
                if (pos + EOCD_SIZE + commentLength == length) {
                    byte[] comment = new byte[commentLength];
                    file.readFully(comment);
                    return comment;
                }
            }
        }
        return null;
    }

    /** Offset of the central directory, read from the end-of-central-directory record; -1 without one. */
    static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        byte[] comment = readComment(file);
        if (comment == null) {
            return -1;
        }
        file.seek(file.length() - comment.length - EOCD_SIZE + 16);
        return Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
    }
}
