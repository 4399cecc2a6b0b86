// Stand-in for the channel-reader library: v2 channels (in the APK signing block) are not read by the stand-in.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public final class V2ChannelReader {

    private V2ChannelReader() {
    }

    public static ChannalInfo readChannl(File apk, String packageName) {
        return new ChannalInfo(null, null);
    }
}
