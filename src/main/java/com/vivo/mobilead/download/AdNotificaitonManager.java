/*
 * Shows one download-progress notification through a single shared instance. init must run first,
 * because showNotification returns early while the manager or context is null. Each
 * showNotification call reuses a lazily created channel and builder and refreshes the large icon
 * only when needed. It then reposts under one fixed id, so the new post replaces the earlier one,
 * and cancel removes it.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;
import com.yh.zjgwjh.vivo.R;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdNotificaitonManager {

    private AdNotificaitonManager() {
    }

    private static volatile AdNotificaitonManager mInstance;

    /**
     * Double-checked locking: the volatile field makes the instance created inside the lock
     * visible to threads that read it without locking.
     */
    public static AdNotificaitonManager from() {
        if (mInstance == null) {
            synchronized (AdNotificaitonManager.class) {
                if (mInstance == null) {
                    mInstance = new AdNotificaitonManager();
                }
            }
        }
        return mInstance;
    }

    private NotificationManager mNotificationManager;

    private Notification.Builder mBuilder;
    /**
     * notify and cancel share this one id, so at most one progress notification is shown at a
     * time.
     */
    private static final int NOTIFICATION_ID = 11;

    private static final String NOTIFICATION_COMMON_CHANNEL_ID = null;

    private static final String NOTIFICATION_SUSPEND_CHANNEL_ID = null;

    private NotificationChannel mNotificationChannel;

    private Context mContext;

    private Bitmap mBitmap;

    private String mIconUrl;

    public void cancel() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public void init(Context context) {
        // The system service name comes from StringDecoder.decode, and calling init again replaces
        // both the manager and the context.
        mNotificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 33));
        mContext = context;
    }

    public void showNotification(float progress, String iconUrl) {
        if (mNotificationManager == null || mContext == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationChannel == null) {
            // the channel is created only once
            mNotificationChannel = new NotificationChannel(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 209), NotificationManager.IMPORTANCE_DEFAULT);
            String channelDescription = StringDecoder2.decode(new byte[]{}, 225);
            mNotificationChannel.setDescription(channelDescription);
            mNotificationChannel.enableLights(false);
            mNotificationChannel.enableVibration(false);
            mNotificationChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mNotificationChannel);
        }
        // The builder is created once and kept, and later calls only update its icon, title and
        // progress.
        if (mBuilder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This is the same decoded channel id used for the channel created above, so the
                // notification is posted on that channel.
                mBuilder = new Notification.Builder(mContext, StringDecoder2.decode(new byte[]{}, 55));
            } else {
                mBuilder = new Notification.Builder(mContext);
            }
            mBuilder.setAutoCancel(false).setOngoing(false).setSmallIcon(R.drawable.vivo_module_ad_download).setPriority(Notification.PRIORITY_DEFAULT);
        }

        // The bitmap is reloaded only for a non-empty URL that differs from the stored one, so a
        // null or empty URL keeps the previous URL and bitmap.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(this.mIconUrl)) {
            this.mIconUrl = iconUrl;
            mBitmap = MaterialHelper.from().getBitmap(this.mIconUrl);
        }

        // With no bitmap held, the stored URL is tried again, and then a bitmap from the app
        // assets is used.
        if (mBitmap == null) {
            mBitmap = MaterialHelper.from().getBitmap(this.mIconUrl);
            if (mBitmap == null) {
                mBitmap = AssetsTool.getBitmap(mContext, StringDecoder.decode(new byte[]{}, 179));
            }
        }
        mBuilder.setLargeIcon(mBitmap);
        if (mBuilder != null && mNotificationManager != null) {
            // Progress is truncated to int, so 42.9 shows as 42 in both the title and the bar,
            // whose maximum is 100.
            mBuilder.setContentTitle(StringDecoder2.decode(new byte[]{}, 86) + ((int) progress) + StringDecoder2.decode(new byte[]{}, 231));
            mBuilder.setProgress(100, (int) progress, false);
            //执行显示出来
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

}
