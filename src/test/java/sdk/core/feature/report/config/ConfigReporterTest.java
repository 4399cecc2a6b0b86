/*
 * Starts a ReportServer for the try block and calls ConfigReporter.reportRates(true, false). It
 * then polls until the server holds an upload, flushing PendingUploadQueue each round, before
 * awaitUpload checks the path that StringDecoder2 gives.
 */
package sdk.core.feature.report.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.sync.PendingUploadQueue;
import app.net.api.http.ReportServer;
import codec.text.bytes.util.support.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class ConfigReporterTest {

    /** The ad rates go through the channel's requester to the report server. */
    @Test
    public void ratesReachTheReportServer() throws Exception {
        try (ReportServer server = new ReportServer()) {
            ConfigReporter.reportRates(true, false);
            String path = StringDecoder2.decode(new byte[]{}, 98);
            // At most 100 rounds of 50 ms, about five seconds; awaitUpload runs whether or not an
            // upload arrived.
            for (int i = 0; i < 100 && server.uploads.isEmpty(); i++) {
                Thread.sleep(50);
                PendingUploadQueue.getInstance().flush();
            }
            server.awaitUpload(path);
        }
    }
}
