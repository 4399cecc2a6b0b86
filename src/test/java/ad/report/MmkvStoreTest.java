/*
 * Checks that MmkvStore's put methods reach the store returned by getMMKV, that a removed key
 * yields the caller's default, and that LaunchTimer's first launch time survives a second
 * MmkvStore.init.
 */
package ad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {

    @Test
    public void valuesAreKeptInTheStoreThatTheStartOpened() {
        MmkvStore.putString("k", "v");
        MmkvStore.putInt("n", 7);
        assertEquals("v", MmkvStore.getMMKV().getString("k", null));
        assertEquals(7, MmkvStore.getInt("n", 0));
        MmkvStore.remove("k");
        assertEquals("", MmkvStore.getString("k", ""));
    }

    @Test
    public void firstLaunchTimeIsKeptAcrossStarts() throws Exception {
        LaunchTimer timer = LaunchTimer.instance();
        long first = timer.firstLaunchTime;
        assertTrue(first > 0);
        // Sleeping 5 ms before the re-init means getElapsedMillis can only reach 5 if the first
        // launch time was kept rather than reset to now.
        Thread.sleep(5);
        MmkvStore.init(RuntimeEnvironment.getApplication());
        assertEquals(first, timer.firstLaunchTime);
        assertTrue(timer.getElapsedMillis() >= 5);
    }
}
