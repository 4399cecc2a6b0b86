/*
 * Checks that GameAdPlugin holds a load until its network init has run and then hands it to an
 * agent by type. It also checks that a load delay, set in seconds, holds a load for that long. The
 * request has no parameters, so no agent takes it and the result is FAIL, which is how the test
 * sees that the load went on.
 */
package ads.base.sdk.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ehezqp.wrhktr;
import com.game.host.GameAdPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

import ads.base.agent.AdRequest;
import ads.base.agent.OpenResult;

@RunWith(RobolectricTestRunner.class)
public class AdPluginTest {

    @Test
    public void loadsWaitForTheNetworksInitThenGoToTheAgentOfTheirType() {
        GameAdPlugin plugin = new GameAdPlugin();
        AdRequest request = new AdRequest(new HashMap<>());
        request.markProcessed();
        wrhktr.openResults.clear();

        plugin.loadAD(request);
        // 2.1 s of main looper time passes with no result, so the load is still waiting for init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(wrhktr.openResults.get(request.getRequestId()));

        // An empty source name leaves baseInitAgent uninitialized; a non-empty one such as "game"
        // lets the held load continue.
        plugin.loadAdSource(() -> "");
        assertFalse(plugin.baseInitAgent.initialized);
        plugin.loadAdSource(() -> "game");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // no agent takes a type that this layer does not know: the request fails
        assertEquals(Integer.valueOf(OpenResult.FAIL.ordinal()), wrhktr.openResults.get(request.getRequestId()));

        // a load delay holds the load for its seconds, then it goes to the agent
        wrhktr.openResults.clear();
        plugin.setDelayLoadAdTime(1);
        plugin.loadAD(request);
        // With a 1 s delay, 900 ms gives no result, and 200 ms more, 1.1 s in all, gives FAIL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(wrhktr.openResults.get(request.getRequestId()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Integer.valueOf(OpenResult.FAIL.ordinal()), wrhktr.openResults.get(request.getRequestId()));
    }
}
