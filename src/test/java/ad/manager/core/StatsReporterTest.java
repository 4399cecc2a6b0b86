/*
 * Robolectric tests of StatsReporter and ReportOptions: level events checked through ActiveState's
 * query-event triggers, a config fetch answered by a local ReportServer, and the options builder's
 * flags.
 */
package ad.manager.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.cache.events.ActiveState;
import codec.text.bytes.util.support.StringDecoder2;
import app.net.api.http.ReportServer;
import app.net.api.http.ReportService;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    /** The level funnel posts each level's event once, to the app's analytics. */
    @Test
    public void levelFunnelPostsEachLevelOnce() {
        // Resetting lastLevel keeps the result independent of levels reported by earlier tests.
        StatsReporter.lastLevel = -1;
        String level2 = StringDecoder2.decode(new byte[]{}, 151);
        StatsReporter.reportEvent(2);
        assertTrue(ActiveState.getInstance().isQueryEventTrigger(level2));
        String level1 = StringDecoder2.decode(new byte[]{}, 106);
        // Reported after level 2, level 1 must leave its event untriggered.
        StatsReporter.reportLevel(1);
        assertFalse(ActiveState.getInstance().isQueryEventTrigger(level1));
    }

    /** A config is fetched by POST and handed to the callback. */
    @Test
    public void configIsFetched() throws Exception {
        // try-with-resources closes the server even when the poll or assert fails.
        try (ReportServer server = new ReportServer()) {
            // A blocking queue lets the test wait for a callback that may arrive on another
            // thread.
            BlockingQueue<String> answers = new LinkedBlockingQueue<>();
            StatsReporter.fetchConfig(ReportService.getInstance().url, answers::add);
            // poll gives null after 5 seconds, so a missing answer fails the assert instead of
            // hanging.
            assertEquals("ok", answers.poll(5, TimeUnit.SECONDS));
        }
    }

    /** Report options built without logging keep logging off. */
    @Test
    public void optionsWithoutLog() {
        ReportOptions options = new ReportOptions.ReportOptionsBuilder().setForceSend(true).disableLog().build();
        assertTrue(options.getForceSend());
        assertFalse(options.getLogEnabled());
    }
}
