// Stand-in for the channel-reader library (not served): tells how an APK carries its channel and reads it.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ChannelReaderUtil {

    /** 2: in the signing block; 1: in the ZIP comment; 0: none (or the file cannot be read). */
    public static int getMode(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            if (V2ChannelReader.findValue(file) != null) {
                return 2;
            }
            byte[] comment = V1ChannelReader.readComment(file);
            return comment != null && comment.length > 0 ? 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == 2 ? V2ChannelReader.readChannl(apk, packageName)
                : V1ChannelReader.readChannel(apk, packageName);
    }
}
