/*
 * Checks that IdSdk refuses to hand out ids before init. After init on a device with no id
 * provider, IdSdk and AdEvent report nothing.
 */
package app.core.store.device.ids.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.common.device.ids.Ids;
import app.core.store.cache.provider.AdEvent;

@RunWith(RobolectricTestRunner.class)
public class IdSdkTest {

    @Test
    public void idsNeedTheSdkStartedAndComeFromTheDevicesProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // Ids.Config.ready is cleared first so getOuid runs in the not-started state and must
        // throw.
        Ids.Config.ready = false;
        try {
            IdSdk.getOuid(app);
            fail();
        } catch (RuntimeException e) {
            assertEquals("SDK Need Init First!", e.getMessage());
        }
        IdSdk.init(app);
        // this device has no id provider
        assertFalse(IdSdk.isInitialized());
        // Without a provider the ids come back null instead of throwing, and AdEvent reports
        // itself disabled.
        assertNull(IdSdk.getOuid(app));
        assertNull(AdEvent.getId(app));
        assertFalse(AdEvent.isEnabled(app));
    }
}
