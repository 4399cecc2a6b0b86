package ad.manager.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.events.ActiveState;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;
import sdk.ads.base.agent.ActionHandler;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    /** The level funnel posts each level's event once, to the app's analytics. */
    @Test
    public void levelFunnelPostsEachLevelOnce() {
        StatsReporter.lastLevel = -1;
        String level2 = StringDecoder2.decode(new byte[]{}, 151);
        StatsReporter.reportEvent(2);
        assertTrue(ActiveState.getInstance().isQueryEventTrigger(level2));
        String level1 = StringDecoder2.decode(new byte[]{}, 106);
        StatsReporter.reportLevel(1);
        assertFalse(ActiveState.getInstance().isQueryEventTrigger(level1));
    }

    /** Over a hundred taps within a minute are reported as one event. */
    @Test
    public void rapidTapsAreReported() {
        String elapsed = StringDecoder.decode(new byte[]{}, 41);
        for (int i = 0; i < 100; i++) {
            ActionHandler.getInstance().trackTime("tap");
        }
        assertFalse(ActiveState.getInstance().isQueryEventTrigger(elapsed));
        ActionHandler.getInstance().trackTime("tap");
        assertTrue(ActiveState.getInstance().isQueryEventTrigger(elapsed));
    }
}
