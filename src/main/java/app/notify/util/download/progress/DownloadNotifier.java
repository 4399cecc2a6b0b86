/*
 * Shows and updates one system notification per download, keyed by the download url. show hashes
 * the url into a notification id, builds a standard or a custom-layout builder, and records the id
 * and builder under the url before posting. updateProgress and setFinished later look those
 * records up by url and repost under the same id; remove cancels the notification and drops the
 * url's records. One shared instance comes from getInstance, and the most recently built custom
 * layout sits in a single field that every url's updates consult.
 */
package app.notify.util.download.progress;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.download.DownloadNotificationReceiver;
import com.yh.zjgwjh.vivo.R;

import java.io.File;
import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class DownloadNotifier {
    public NotificationManager notificationManager;
    public Context appContext;
    /**
     * Resource used as both the small icon and the decoded large icon of every builder, passed
     * through the parameter named cancelable.
     */
    public int smallIconRes = R.drawable.afz;
    /**
     * Shared instance created lazily by getInstance.
     */
    public static DownloadNotifier instance;
    public android.app.Notification notification;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Set by buildRemoteBuilder and cleared by show's default case, so the style of the latest
     * show call decides which branch updateProgress and setFinished take for every url.
     */
    public RemoteViews remoteViews;
    /**
     * Maps url to its notification id as a decimal string; updates read it back with
     * Integer.parseInt.
     */
    public HashMap<String, String> notificationIds;
    /**
     * Filled by setFinished and read by getFile.
     */
    public HashMap<String, File> downloadedFiles;
    public HashMap<String, NotificationCompat.Builder> builders;

    public DownloadNotifier(Context context) {
        // The service name comes from a decoded constant and the result is cast to
        // NotificationManager; the other methods check it for null before posting.
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 176));
        this.appContext = context;
        notificationIds = new HashMap<>();
        downloadedFiles = new HashMap<>();
        builders = new HashMap<>();
    }

    /**
     * The first caller's context is kept for the whole process, and contexts passed to later calls
     * are ignored.
     */
    public static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotifier(context);
        }
        return instance;
    }

    public void updateProgress(final int progress, String url) {
        NotificationCompat.Builder notificationBuilder = builders.get(url);
        // Nothing happens for a url that show never registered or that remove has already cleared.
        if (notificationManager == null || notificationBuilder == null) {
            return;
        }
        // With a custom layout, the bar ygh is shown and the text m3d hidden, because setFinished
        // reverses these two views.
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.ygh, android.view.View.VISIBLE);
            remoteViews.setViewVisibility(R.id.m3d, android.view.View.GONE);
            remoteViews.setProgressBar(R.id.ygh, 100, progress, false);
        } else {
            // For progress 40 the text is "40" followed by a decoded suffix, and the bar is drawn
            // out of a fixed maximum of 100.
            notificationBuilder.setContentText(progress + StringDecoder2.decode(new byte[]{}, 218));
            notificationBuilder.setProgress(100, progress, false);
            if (progress >= 100) {
                notificationBuilder.setContentText(StringDecoder2.decode(new byte[]{}, 120));
            }
        }
        String notificationId = notificationIds.get(url);
        // The notification is reposted under the id stored by show, so it replaces the existing
        // notification instead of adding a new one.
        if (!TextUtils.isEmpty(notificationId)) {
            notificationManager.notify(Integer.parseInt(notificationId), notificationBuilder.build());
        }
    }


    /**
     * Here filterIndex is the notification id from show; it serves as the PendingIntent request
     * code and the channel id, so each download gets its own intent and channel.
     */
    public final NotificationCompat.Builder buildBuilder(Context context, int filterIndex, String title, String text, String url,
                                                    int cancelable, int iconResId) {
        Intent intent = new Intent(context, DownloadNotificationReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 141));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 24), iconResId);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 186), filterIndex);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 3), url);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same request code,
        // so the receiver gets this call's url and icon.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, filterIndex,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Channels exist only from Android O; repeating an existing channel id updates that
        // channel instead of adding a second one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(filterIndex),
                    title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(text);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The notification is ongoing and low priority, and it alerts only once, so repeated
        // progress posts stay silent.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, String.valueOf(filterIndex))
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(cancelable)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), cancelable))
                        .setContentIntent(pendingIntent)
                        .setPriority(android.app.Notification.PRIORITY_LOW)
                        .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true);
        return builder;
    }


    public void setFinished(File file, String url) {
        NotificationCompat.Builder notificationBuilder = builders.get(url);
        if (notificationManager == null || notificationBuilder == null) {
            return;
        }
        // Reverses updateProgress's view swap: the bar is hidden and the m3d text view is shown
        // again, while the title view gets a decoded completion text.
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.ygh, android.view.View.GONE);
            //下载完成后删掉progress 再显示Text
            remoteViews.setTextViewText(R.id.ftw, StringDecoder.decode(new byte[]{}, 53));
            remoteViews.setViewVisibility(R.id.m3d, android.view.View.VISIBLE);
            remoteViews.setProgressBar(R.id.ygh, 100, 100, false);

        } else {
            notificationBuilder.setContentText(StringDecoder2.decode(new byte[]{}, 115));
            notificationBuilder.setProgress(100, 100, false);
        }
        // If the url has no recorded id, a decoded constant is used as the fallback id; it is
        // parsed as an integer only when it is non-empty.
        String notificationId = StringDecoder.decode(new byte[]{}, 48);
        if (notificationIds != null && !TextUtils.isEmpty(url) && notificationIds.containsKey(url)) {
            notificationId = notificationIds.get(url);
        }
        if (!TextUtils.isEmpty(notificationId)) {
            notificationManager.notify(Integer.parseInt(notificationId), notificationBuilder.build());
        }
        // Records the file even when nothing was posted, so getFile can still return it.
        downloadedFiles.put(url, file);
    }

    public void remove(String url) {
        if (notificationManager != null) {
            String notificationId = notificationIds.get(url);
            if (!TextUtils.isEmpty(notificationId)) {
                // The id is parsed back from the decimal string that show stored.
                notificationManager.cancel(Integer.parseInt(notificationId));
                notificationIds.remove(url);
            }
            // The file and builder entries are dropped only while the manager is non-null.
            downloadedFiles.remove(url);
            builders.remove(url);
        }
    }

    public final NotificationCompat.Builder buildRemoteBuilder(Context context, int filterIndex, String title, String text, String url,
                                                          int cancelable, int iconResId) {
        // Replaces the shared layout, so updates for every url now draw into this one RemoteViews.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        // Views: rsd gets the cancelable icon resource, ftw the title, m3d the text;
        // updateProgress and setFinished later toggle m3d and the bar ygh.
        remoteViews.setImageViewResource(R.id.rsd, cancelable);
        remoteViews.setTextViewText(R.id.ftw, title);
        remoteViews.setTextViewText(R.id.m3d, text);

        Intent intent = new Intent(context, DownloadNotificationReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{}, 152));
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 124), iconResId);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 137), filterIndex);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 229), url);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, filterIndex,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(filterIndex),
                    title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(text);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, String.valueOf(filterIndex))
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(cancelable)
                        .setWhen(System.currentTimeMillis())
                        .setChannelId(String.valueOf(filterIndex))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), cancelable))
                        .setContentIntent(pendingIntent)
                        .setPriority(android.app.Notification.PRIORITY_LOW)
                        .setCustomContentView(remoteViews)
                        .setContent(remoteViews)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setOngoing(true)
                        .setAutoCancel(true);
        return builder;
    }

    public void show(String title, String text, String url, int iconResId, int filterIndex) {
        // An empty url yields no notification and no records, so later calls for it return early.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int id = toId(url);
        this.notificationIds.put(url, String.valueOf(id));
        // Here filterIndex selects the style: 2 builds a custom layout; 3 builds nothing and keeps
        // the builder left in the field by the previous show call; any other value builds a
        // standard notification.
        switch (filterIndex) {
            case 2: {
                notificationBuilder = buildRemoteBuilder(this.appContext, id, title, text, url, smallIconRes, iconResId);
                break;
            }
            case 3: {
                break;
            }
            default: {
                remoteViews = null;
                notificationBuilder = buildBuilder(this.appContext, id, title, text, url, smallIconRes, iconResId);
                break;
            }

        }
        builders.put(url, notificationBuilder);
        notification = notificationBuilder.build();
        // Cancels any notification with this id before posting, so a url shown twice starts from a
        // fresh notification.
        this.cancelNotification(id);
        notificationManager.notify(id, notification);
    }

    public final int toId(String source) {
        // hash keeps its value below 2^28, so the cast to int gives a non-negative id.
        int id = (int) hash(source.getBytes());
        return id;
    }

    //取消通知
    public void cancelNotification(int notificationId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            notificationIds.remove(String.valueOf(notificationId));
        }
    }

    public File getFile(String url) {
        return downloadedFiles.get(url);
    }

    /**
     * Shifts in each byte four bits at a time; bits at and above bit 28 are folded back into bits
     * 4 to 11 and cleared. For example, "ab" (97, 98) gives 97, then 97 × 16 + 98 = 1650, with no
     * folding.
     */
    public long hash(byte[] bytes) {
        long bytesLong = 0;
        final int SIZE = bytes.length;
        for (int i = 0; i < SIZE; i++) {
            bytesLong = (bytesLong << 4) + (bytes[i] & 0xFF);
            long calcHash = bytesLong & ~0xFFFFFFFL;
            if (calcHash != 0) {
                // Shift binds tighter than XOR, so the high bits moved down 24 places are mixed
                // in, and XOR with calcHash itself clears bits 28 and up.
                bytesLong = bytesLong ^ calcHash >> 24 ^ calcHash;
            }
        }
        return bytesLong;
    }
}
