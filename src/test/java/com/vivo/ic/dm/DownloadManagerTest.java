/*
 * Runs the DownloadManager singleton against the JDK's built-in HttpServer. The singleton is
 * expected to be initialised already, since isInit holds without any init call. The first test
 * serves 20000 bytes and waits for the first status that is no longer a downloading one, expecting
 * success. It then checks that the saved file matches byte for byte, that exactly one record has
 * the URL, and that cancel removes that record. The second test targets a port with nothing
 * listening and expects the download to end up waiting for the network.
 */
package com.vivo.ic.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void startedAtSdkStartItDownloadsTheFileAndReportsSuccess() throws Exception {
        // Each byte holds its index modulo 256 (for example, index 300 holds 44), so the
        // comparison also catches reordered or shifted data.
        final byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // A fixed content length of 20000 is declared before the body is written.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            DownloadManager manager = DownloadManager.getInstance();
            assertTrue(manager.isInit());
            final CountDownLatch done = new CountDownLatch(1);
            // A one-element array lets the anonymous listener pass the final status back to the
            // test thread.
            final int[] status = {0};
            manager.addDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadSizeChange(DownloadInfo info, long current, long total) {
                }

                @Override
                public void onDownloadStatusChanged(DownloadInfo info, int s) {
                    // The first status that is not a downloading one ends the wait, whether it is
                    // success or failure, and the assertion below then tells which.
                    if (!Downloads.Impl.isDownloading(s)) {
                        status[0] = s;
                        done.countDown();
                    }
                }
            });
            String url = "http://localhost:" + server.getAddress().getPort() + "/app.apk";
            ContentValues values = new ContentValues();
            values.put(Downloads.Column.URI, url);
            values.put(Downloads.Column.FILE_NAME_HINT, "app.apk");
            values.put(Downloads.Column.PACKAGE_NAME, "com.example.app");
            long id = manager.start(values);
            assertTrue(done.await(20, TimeUnit.SECONDS));
            assertEquals(Downloads.Impl.STATUS_SUCCESS, status[0]);

            // Exactly one record is expected to match the URL, and its id must be the one start
            // returned.
            List<DownloadInfo> infos = manager.queryDownloads(null, new String[]{url}, null);
            assertEquals(1, infos.size());
            assertEquals(id, infos.get(0).getId());
            assertArrayEquals(apk, Files.readAllBytes(new File(infos.get(0).getFileName()).toPath()));
            // After cancel, no record for the URL remains.
            manager.cancel(id);
            assertTrue(manager.queryDownloads(null, new String[]{url}, null).isEmpty());
        } finally {
            // The server is stopped even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void aFailedConnectionWaitsForTheNetworkWhenTheProbeFindsNone() throws Exception {
        int port;
        // The socket is opened and closed at once, which leaves a free port where a connection is
        // refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        final CountDownLatch done = new CountDownLatch(1);
        final int[] status = {0};
        // Listeners accumulate on the singleton, so this one filters events by the closed port and
        // ignores other downloads.
        DownloadManager.getInstance().addDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadSizeChange(DownloadInfo info, long current, long total) {
            }

            @Override
            public void onDownloadStatusChanged(DownloadInfo info, int s) {
                if (info.getUri().contains(":" + port + "/") && !Downloads.Impl.isDownloading(s)) {
                    status[0] = s;
                    done.countDown();
                }
            }
        });
        ContentValues values = new ContentValues();
        values.put(Downloads.Column.URI, "http://localhost:" + port + "/app.apk");
        values.put(Downloads.Column.FILE_NAME_HINT, "gone.apk");
        DownloadManager.getInstance().start(values);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(Downloads.Impl.STATUS_WAITING_FOR_NETWORK, status[0]);
        // Waiting for the network counts as a paused status, not as a failure.
        assertTrue(Downloads.Impl.isStatusPause(status[0]));
    }
}
