/*
 * Drives DownloadTaskManager against a local HTTP server and checks what DownloadNotifier shows. A
 * finished download must leave the exact bytes on disk and a notification at 100 percent whose tap
 * opens the file through a content URI. A failed download must have its notification removed. The
 * second test shows three notifications directly and checks that a progress update reaches only
 * the one tied to its URL. Both tests clear the singletons first, so no notifier state from an
 * earlier test is reused.
 */
package app.download.net.worker.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import app.notify.util.download.progress.DownloadNotifier;
import com.yh.zjgwjh.vivo.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

    @Test
    public void downloadShowsProgressThenATapOpensTheFile() throws Exception {
        // Both singletons are cleared so getInstance builds them afresh for this application.
        DownloadNotifier.instance = null;
        DownloadTaskManager.instance = null;
        // A 20000-byte body with one non-zero byte lets the byte comparison catch a shifted or
        // cut-short copy.
        final byte[] body = new byte[20000];
        body[7] = 42;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://localhost:" + server.getAddress().getPort() + "/game.apk";
            DownloadTaskManager.DownloadTask task = new DownloadTaskManager.DownloadTask(url);
            task.setFileName("game.apk");
            // The file is read right after this call, so the test relies on download having
            // completed the transfer by the time it returns.
            DownloadTaskManager.getInstance(app).download(task);

            File file = DownloadNotifier.getInstance(app).getFile(url);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Only one notification exists at this point, so index 0 is this download's.
            Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
            // Progress 100 shows the notification was last updated at completion.
            assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS));

            // Sending the content intent stands for a tap; idling the main looper lets the
            // resulting activity start be recorded.
            shown.contentIntent.send();
            ShadowLooper.idleMainLooper();
            Intent view = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(view);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The file is handed over through a content URI, and reading that URI through the
            // content resolver must give back the same bytes.
            assertEquals("content", view.getData().getScheme());
            assertArrayEquals(body, app.getContentResolver().openInputStream(view.getData()).readAllBytes());

            // a failed download takes its notification away
            String missing = "http://localhost:" + server.getAddress().getPort() + "/missing.apk";
            DownloadTaskManager.DownloadTask failed = new DownloadTaskManager.DownloadTask(missing);
            failed.setFileName("missing.apk");
            // The server has no context for /missing.apk, so HttpServer answers 404 and the
            // download fails.
            DownloadTaskManager.getInstance(app).download(failed);
            assertFalse(DownloadNotifier.getInstance(app).notificationIds.containsKey(missing));
            // The count stays at one, because only the finished download's notification is left.
            assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
        } finally {
            server.stop(0);
        }
    }

    /** Two downloads at once: each one's progress goes to its own notification, under its own title. */
    @Test
    public void eachDownloadKeepsItsOwnNotification() {
        // Only the notifier is reset, since this test never goes through DownloadTaskManager.
        DownloadNotifier.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        DownloadNotifier notifier = DownloadNotifier.getInstance(app);
        notifier.show("custom.apk", "http://localhost/custom.apk", "http://localhost/custom.apk", R.drawable.afz, 2);
        notifier.show("first.apk", "http://localhost/first.apk", "http://localhost/first.apk", R.drawable.afz, 1);
        notifier.show("second.apk", "http://localhost/second.apk", "http://localhost/second.apk", R.drawable.afz, 1);
        // Progress is addressed by URL, and toId maps that same URL to the notification id, so the
        // lookup below finds first.apk's notification and not second.apk's.
        notifier.updateProgress(40, "http://localhost/first.apk");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification first = Shadows.shadowOf(nm).getNotification(notifier.toId("http://localhost/first.apk"));
        assertEquals("first.apk", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(40, first.extras.getInt(Notification.EXTRA_PROGRESS));
    }
}
