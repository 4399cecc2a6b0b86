/*
 * Checks the LogApi held by the ServiceRegistry after init, with only the "game" tag allowed
 * through LogManager. Entries are counted by an IndexListener that collects each number it is
 * handed. Tag checks, shouldLog and compare are then asserted directly.
 */
package app.ads.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.service.registry.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.base.impl.transport.log.LogManager;
import app.listener.IndexListener;
import app.ui.view.callback.menu.event.LogApi;

@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    @Test
    public void theRegisteredLogServiceWritesOnlyWhatItsSwitchOrTagsLetThrough() {
        // Takes the first value the registry holds for LogApi.class and casts it to LogApi.
        LogApi log = (LogApi) new ServiceRegistry().getRegistry().get(LogApi.class).valueAt(0);
        log.init();
        LogManager.getInstance().addAllowedTags(List.of("game"));
        List<Integer> counts = new ArrayList<>();
        IndexListener listener = counts::add;

        log.logEntry(listener, 4, "game", "level 2");
        assertEquals(1, counts.size());
        log.logEntry(listener, 4, "other", "level 3");
        // An entry under a tag outside the allowed list reaches the listener only while the log's
        // switch is on, so the expected count follows isEnabled.
        assertEquals(log.isEnabled() ? 2 : 1, counts.size());
        assertTrue(log.checkTag("game"));
        assertFalse(log.checkTag("other"));
        assertTrue(log.shouldLog(true, "other", "x"));
        // shouldLog gives false for an allowed tag with a null message, while "other" with a
        // message passes.
        assertFalse(log.shouldLog(true, "game", null));
        assertTrue(log.compare("a", "b") < 0);
    }
}
