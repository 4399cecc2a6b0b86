/*
 * Keeps one process-wide channel string for the host package and hands it, together with a
 * server-checked channel value, to waiting ChannelInfoCallback listeners. init must run first: it
 * takes a stored channel from AccountManager, or reads one from the APK on a worker thread via
 * ChannelReaderHelper, and that read comes back through this class's own onReadResult.
 * onReadResult stores the value, forwards it to the server, and, if listeners are queued, starts
 * ChannelInfoRequest. That result sets channelStatus and posts delivery to the main thread, where
 * the queued listeners are called and then cleared.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.ClientInfoProvider;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Implementing ChannelInfoCallback lets the APK reader and NetChannelReader report straight into
 * onReadResult.
 */
public class ChannelInfoLoader implements ChannelInfoCallback {
    private Context context;
    private String channel;
    /**
     * While true, any further onReadResult is ignored, so only the first accepted channel is
     * stored.
     */
    private AtomicBoolean channelLoaded = new AtomicBoolean(false);
    /**
     * Stops loadChannel from starting a second network read while one is pending; onReadResult
     * clears it.
     */
    private AtomicBoolean channelLoading = new AtomicBoolean(false);
    /**
     * Status 1 is saved through AccountManager and restored in init; dispatchResult then hands out
     * the stored channel instead of the server's value.
     */
    private int channelStatus = 0; // 0: 请求失败, 1: 使用本地渠道号, 2: 请求成功

    private String cachedChannel = null;
    private Handler mainHandler;
    /**
     * Listeners wait here until dispatchResult runs on the main thread; Vector's synchronized
     * methods cover adds made from other threads.
     */
    private List<ChannelInfoCallback> callbacks;

    private ChannelInfoLoader() {
        // Bound to the main looper, so every listener call in dispatchResult runs on the UI
        // thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callbacks = new Vector<>();
    }

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first used; JVM class initialization makes that creation
         * happen once even with concurrent callers.
         */
        private static final ChannelInfoLoader INSTANCE = new ChannelInfoLoader();

        public static ChannelInfoLoader getInstance() {
            return INSTANCE;
        }
    }

    public static ChannelInfoLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getChannel() {
        return channel;
    }

    public void loadChannel() {
        if (!TextUtils.isEmpty(channel)) {
            // 渠道号已经获取不需要再次获取
            return;
        }

        if (this.context == null) {
            // 没有调用初始化方法
            return;
        }

        if (channelLoading.get()) {
            // 渠道号正在获取中
            return;
        }

        // Resetting loaded before the read starts lets the coming onReadResult be accepted rather
        // than dropped.
        channelLoaded.set(false);
        channelLoading.set(true);

        NetChannelReader.getChannelInfo(this.context, this.context.getPackageName(), this);
    }

    public void init(Context context) {
        // The parameter is reassigned too, so AccountManager below also gets the application
        // context rather than an activity.
        this.context = context = context.getApplicationContext();
        this.channel = AccountManager.getInstance(context).getChannel();

        if (TextUtils.isEmpty(this.channel)) {
            // An empty stored channel means it must be read from the APK; the result arrives on a
            // worker thread.
            ChannelReaderHelper.readChannelAsync(this.context, this);
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 113));
            this.channelLoaded.set(true);
            this.channelStatus = AccountManager.getInstance(context).getChannelStatus();
        }
    }

    /**
     * If the channel is not loaded yet, the listener just waits: onReadResult starts the request
     * when it sees a non-empty queue.
     */
    public void addCallback(ChannelInfoCallback callback) {
        this.callbacks.add(callback);
        if (!channelLoaded.get()) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 102));
            return;
        }

        // Status 1 delivers without a network round trip; any other status asks the server again.
        if (this.channelStatus == 1) {
            dispatchResult(this.cachedChannel);
        } else {
            requestChannel();
        }
    }

    @Override
    public void onReadResult(String channelInfo) {
        String count = StringDecoder.decode(new byte[]{}, 248) + callbacks.size();
        LOG.d(StringDecoder.decode(new byte[]{}, 146), count);
        // Cleared before the loaded check, so loadChannel can be called again even when this
        // result is ignored.
        channelLoading.set(false);

        if (this.channelLoaded.get()) {
            LOG.d(StringDecoder.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 63));
            return;
        }

        this.channelLoaded.set(true);
        // A failed APK read arrives as "" and is stored as is: sendChannelToServer skips it and
        // requestChannel delivers an empty result.
        this.channel = channelInfo;
        AccountManager.getInstance(this.context).setChannel(channel);

        sendChannelToServer();

        // With no listeners waiting, the server check is put off until addCallback asks for it.
        if (callbacks.size() > 0) {
            requestChannel();
        }
    }

    private void requestChannel() {
        // An empty channel skips the network call; listeners get "" because dispatchResult turns
        // null into empty.
        if (TextUtils.isEmpty(this.channel)) {
            dispatchResult(null);
            return;
        }

        ChannelInfoRequest.requestChannelInfo(this.context.getPackageName(), this.channel, new ResultCallback() {
            @Override
            public void onResult(int status, String cachedChannelInfo) {
                // Request status 0 becomes channelStatus 2 and status 1 becomes 1. Anything else
                // becomes 0 and is reported; for example, a load error with code 0 gives -1 and
                // reports "-1".
                switch (status) {
                    case 0:
                        channelStatus = 2;
                        break;
                    case 1:
                        channelStatus = 1;
                        AccountManager.getInstance(context).setChannelStatus(1);
                        break;
                    default:
                        channelStatus = 0;
                        PayReporter.reportEvent(context,
                                StringDecoder.decode(new byte[]{}, 156), new String[]{String.valueOf(status)}
                        );
                        break;
                }
                dispatchResult(cachedChannelInfo);
            }
        });
    }

    private void sendChannelToServer() {
        // The command goes out only for a non-empty channel and only when the client is not
        // standalone.
        if (!TextUtils.isEmpty(channel) && !ClientInfoProvider.getInstance().isStandalone()) {
            SendChannelInfoCommand command = new SendChannelInfoCommand();
            command.setParams(channel);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
            String msg = StringDecoder.decode(new byte[]{}, 37) + channel;
            LOG.d(StringDecoder2.decode(new byte[]{}, 234), msg);
        }
    }

    private void dispatchResult(final String cachedChannelInfo) {
        // With nothing queued, nothing is posted and the result is dropped.
        if (this.callbacks.size() == 0) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String info = cachedChannelInfo;
                if (info == null) {
                    // must empty not null
                    info = "";
                }

                // channelStatus is read when the runnable runs, not when it was posted, so a later
                // status change wins.
                if (channelStatus == 1) {
                    info = channel;
                }

                for (int i = 0; i < callbacks.size(); i++) {
                    ChannelInfoCallback callback = callbacks.get(i);
                    callback.onReadResult(info);
                }
                // Clearing after the loop means each queued listener gets one result per dispatch
                // and later addCallback calls start fresh.
                callbacks.clear();
                String msg = StringDecoder.decode(new byte[]{}, 193) + info;
                LOG.d(StringDecoder.decode(new byte[]{}, 95), msg);
            }
        });
    }

    /**
     * Status values come from ChannelInfoRequest: 1 matched, 0 succeeded without a match, -1
     * failed with no error code, -2 any other failure.
     */
    public interface ResultCallback {
        void onResult(int status, String cachedChannelInfo);
    }
}
