// Stand-in for the channel-reader library's network reader: answers with the channel in the app's own APK.
package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.io.File;

public final class NetChannelReader {

    private NetChannelReader() {
    }

    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                    String read = ChannelReaderUtil.readChannel(apk, packageName).getChannel();
                    channel = read == null ? "" : read;
                } catch (Exception ignored) {
                    // no APK to read: no channel
                }
                callback.onReadResult(channel);
            }
        }).start();
    }
}
