/*
 * Drives an AdInstallView against a local HTTP server that sends the first 20000 bytes of a
 * declared 40000-byte APK and then blocks on a latch. After two clicks the test polls the
 * notification with id 11 until its progress reads 50, which matches the 20000 of 40000 bytes sent
 * so far. A third click pauses the download, and only then is the server let go. The test then
 * checks the button's paused text and that the engine stored fewer than 40000 bytes. waitFor and
 * progress read Robolectric shadow state, so the main looper is idled between checks.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.ADItemData;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.util.thread.ThreadUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {

    /**
     * Polls up to 200 times, sleeping 20 ms and then idling the main looper each round, which is
     * about 4 seconds at most. It returns quietly on timeout, which is why each caller asserts the
     * condition again afterward.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads the notification posted under id 11 from the shadow manager. It gives -1 while none is
     * posted, so a comparison with 50 stays false instead of failing on null.
     */
    private static int progress(NotificationManager manager) {
        Notification shown = shadowOf(manager).getNotification(11);
        return shown == null ? -1 : shown.extras.getInt(Notification.EXTRA_PROGRESS);
    }

    /** The install button's download shows its progress in a notification; a click while it runs pauses it. */
    @Test
    public void theButtonsDownloadShowsItsProgressAndAClickPausesIt() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, and the real port is read back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The declared length of 40000 keeps the client waiting for more after the first 20000
            // bytes, so the download stays partway while the handler blocks.
            exchange.sendResponseHeaders(200, 40000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[20000]);
                out.flush();
                // Holds the server thread until the test releases it; the finally block also
                // counts down, so the handler never outlives the test.
                release.await();
                out.write(new byte[20000]);
            } catch (Exception ignored) {
                // the paused download closes the connection
            }
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/app.apk";
            // the process's notifier made its channel for an earlier test's app: make it again for this one
            ReflectionHelpers.setField(AdNotificaitonManager.from(), "mNotificationChannel", null);
            AdInstallView button = new AdInstallView(RuntimeEnvironment.getApplication());
            button.mAdItemData = new ADItemData(new JSONObject().put("appInfo", new JSONObject()
                    .put("#000028", "com.example.paused").put("#000044", "Paused Game").put("downloadUrl", url).put("size", 39)));
            button.mListener = (view, analysis) -> { };
            // Two clicks come before the progress wait; the third click, further down, is the one
            // that pauses.
            button.performClick();
            button.performClick();

            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            waitFor(() -> progress(manager) == 50);
            assertEquals(50, progress(manager));
            // posted on the channel that the manager created
            assertTrue(manager.getNotificationChannel(shadowOf(manager).getNotification(11).getChannelId()) != null);

            button.performClick();
            // the pause reaches the download engine through the SDK's common threads: the rest is sent only after it
            CountDownLatch paused = new CountDownLatch(1);
            // The latch task goes onto the same common threads as the pause. Awaiting it for up to
            // 10 seconds is how the test waits for the pause before releasing the server.
            ThreadUtils.commonExecute(paused::countDown);
            assertTrue(paused.await(10, TimeUnit.SECONDS));
            // The server is let go only after the pause, so any bytes beyond 20000 stored by the
            // engine would show that the pause did not hold.
            release.countDown();
            waitFor(() -> "#000176".equals(button.getText().toString()));
            assertEquals("#000176", button.getText().toString());
            // The download is looked up by its URL. A current byte count below 40000 shows the
            // second half never landed.
            List<DownloadInfo> infos = DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null);
            assertTrue(infos.get(0).getCurrentBytes() < 40000);
        } finally {
            // Counting down again does nothing if the latch was already released, and it unblocks
            // the handler if an assertion failed first.
            release.countDown();
            // stop(0) ends the server without waiting for open exchanges.
            server.stop(0);
        }
    }
}
