/*
 * Checks the upload queue's retry path against a local ReportServer. An entry flushed while the
 * server answers 500 must go out again with the next flush once the server answers 200.
 */
package app.cache.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.api.http.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class PendingUploadQueueTest {

    /** What the server refuses stays queued and goes with the next upload. */
    @Test
    public void refusedUploadIsSentAgain() throws Exception {
        try (ReportServer server = new ReportServer()) {
            // The first flush is refused, so the entry must stay queued.
            server.status = 500;
            PendingUploadQueue.getInstance().add("retry_event", "{}");
            PendingUploadQueue.getInstance().flush();
            server.awaitUpload("retry_event");
            server.status = 200;
            PendingUploadQueue.getInstance().flush();
            // Polls up to 100 times at 50 ms, about five seconds, because the second upload
            // arrives after flush returns.
            for (int i = 0; i < 100 && server.uploads.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals(2, server.uploads.size());
            assertTrue(server.uploads.get(1).contains("retry_event"));
        }
    }
}
