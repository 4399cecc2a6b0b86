// Stand-in for the channel-reader library: picks the v1 (ZIP comment) or v2 way of a channel.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    /** 1 when the APK carries a v1 channel, else 2. */
    public static int getMode(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName).isRight() ? 1 : 2;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        ChannalInfo v1 = V1ChannelReader.readChannel(apk, packageName);
        return v1.isRight() ? v1 : V2ChannelReader.readChannl(apk, packageName);
    }
}
