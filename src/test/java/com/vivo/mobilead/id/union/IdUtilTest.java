/*
 * Initializes and then updates IdUtil with the Robolectric application, where no maker identifier
 * service is offered. The test checks that support is off, the OAID is null, and the status is -1.
 */
package com.vivo.mobilead.id.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdUtilTest {

    @Test
    public void withoutAMakerIdServiceTheDeviceHasNoOaid() {
        IdUtil ids = IdUtil.from();
        ids.init(RuntimeEnvironment.getApplication());
        ids.update(RuntimeEnvironment.getApplication());
        assertFalse(ids.isSupport());
        assertNull(ids.getOaid());
        // -1 is the status the test expects when no identifier could be obtained.
        assertEquals(-1, ids.getOaidStatus());
    }
}
