/*
 * Robolectric tests that drive the ActionHandler singleton with record or trackTime calls, then
 * ask the ActiveState singleton whether the trigger is set for a key that StringDecoder or
 * StringDecoder2 gives. The first two tests check that the trigger is still off one call short of
 * the count and on after the next call.
 */
package sdk.ads.base.agent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.events.ActiveState;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class ActionHandlerTest {

    /** Ten taps within 180 ms are reported as one event. */
    @Test
    public void burstOfTapsIsReported() {
        String burst = StringDecoder.decode(new byte[]{}, 76);
        // The calls run back to back, so only the count decides: nine leave the trigger off and
        // the tenth at the next step sets it.
        for (int i = 0; i < 9; i++) {
            ActionHandler.getInstance().record("tap");
        }
        assertFalse(ActiveState.getInstance().isQueryEventTrigger(burst));
        ActionHandler.getInstance().record("tap");
        assertTrue(ActiveState.getInstance().isQueryEventTrigger(burst));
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

    /** Six allowed records in the window flush the active time. */
    @Test
    public void sixRecordsFlush() {
        String flush = StringDecoder2.decode(new byte[]{}, 175);
        // No check is made before the sixth record, so this test does not show that five records
        // would leave the flush unset.
        for (int i = 0; i < 6; i++) {
            ActionHandler.getInstance().record("tap");
        }
        assertTrue(ActiveState.getInstance().isQueryEventTrigger(flush));
    }
}
