/*
 * Checks that the report server's answer configures StatReporter. An upload's answer listing
 * "held_event" is stored and then loaded by AdManager. After that, a report of that event stays
 * out of the upload queue and TaskScheduler keeps its data instead.
 */
package app.net.api.http.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import ad.report.MmkvStore;
import app.cache.sync.PendingUploadQueue;
import app.net.api.http.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {

    /** The server's answer sets the report lists: an event of a held list is kept back, not queued. */
    @Test
    public void serverConfigHoldsBackListedEvents() throws Exception {
        try (ReportServer server = new ReportServer()) {
            server.answer = "{\"lists\":{\"held_event\":0}}";
            PendingUploadQueue.getInstance().add("config_probe", "{}");
            PendingUploadQueue.getInstance().flush();
            server.awaitUpload("config_probe");
            // Waits up to about five seconds for the answer to be saved under
            // AdManager.CONFIG_KEY, which happens after the upload itself arrives.
            for (int i = 0; i < 100 && MmkvStore.getString(AdManager.CONFIG_KEY, "").isEmpty(); i++) {
                Thread.sleep(50);
            }
            AdManager.getInstance().loadConfig();
            int queued = PendingUploadQueue.getInstance().getSize();
            HashMap<String, Object> data = new HashMap<>();
            data.put("gold", 5);
            StatReporter.getInstance().report("held_event", data);
            // The queue size is unchanged, so the held event was not queued.
            assertEquals(queued, PendingUploadQueue.getInstance().getSize());
            // The event's data stays readable from TaskScheduler, with 0 matching the value the
            // server's answer gave the event.
            assertEquals(5, TaskScheduler.getInstance().getListItems("held_event", 0).get("gold"));
        }
    }
}
