/*
 * Reads the channel string stored in the installed APK file, off the main thread, and passes it to
 * a ChannelInfoCallback. readChannelAsync wraps the context, package name and callback in a
 * ChannelReadTask and queues it with ThreadUtils. The task finds the APK path, picks a reader by
 * the mode ChannelReaderUtil reports, and reports either the channel or an empty string when the
 * read fails or throws.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.account2.SdkBootstrap;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ChannelReaderHelper {

    public static void readChannelAsync(Context context, ChannelInfoCallback callback) {
        ChannelReadTask task = new ChannelReadTask(context, context.getPackageName(), callback);
        // The callback runs on this worker thread, not the main thread.
        ThreadUtils.runOnWorkerThread(task);
    }

    public static class ChannelReadTask extends SafetyTask {

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Without a callback there is no one to report to, so the file is not read at all.
            if (this.callback == null) {
                return;
            }

            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);

                // sourceDir is the path of the installed base APK; an unknown package makes
                // getApplicationInfo throw, which the catch below turns into "".
                File apkFile = new File(info.sourceDir);

                // Mode 1 and mode 2 replace the generic result with the V1 or V2 reader's result;
                // any other mode keeps the generic readChannel result.
                int version = ChannelReaderUtil.getMode(apkFile, packageName);
                ChannalInfo result = ChannelReaderUtil.readChannel(apkFile, packageName);
                if (version == 1) {
                    result = V1ChannelReader.readChannel(apkFile, packageName);
                } else if (version == 2) {
                    result = V2ChannelReader.readChannl(apkFile, packageName);
                }

                // When SdkBootstrap is disabled, the channel is reported even if the read was not
                // right.
                if (result.isRight() || !SdkBootstrap.getInstance().isEnabled()) {
                    String channel = result.getChannel();
                    LOG.i(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 31) + channel);
                    callback.onReadResult(channel);
                } else {
                    // A stored exception is logged with its stack; either way the listener gets
                    // "".
                    if (result.mException != null) {
                        LOG.i(StringDecoder2.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 44),
                                result.mException);
                    } else {
                        LOG.i(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 21));
                    }
                    // The value is empty rather than null, so ChannelInfoLoader stores "" and
                    // later delivers an empty result.
                    callback.onReadResult("");
                }
            } catch (Exception e) {
                // Any exception ends in an empty result, including a NullPointerException from a
                // null reader result.
                LOG.e(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 27), e);
                callback.onReadResult("");
            }
        }
    }
}
