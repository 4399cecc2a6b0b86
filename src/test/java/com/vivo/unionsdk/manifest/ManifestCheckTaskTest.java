/*
 * Running the manifest check on the test application, which has no SDK config, must throw
 * IllegalArgumentException.
 */
package com.vivo.unionsdk.manifest;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestCheckTaskTest {

    @Test
    public void aMissingSdkConfigIsReportedAsAProblem() {
        try {
            new ManifestCheckTask(RuntimeEnvironment.getApplication()).doTask();
            fail("the check passed without its config");
        } catch (IllegalArgumentException e) {
            // The message is passed as the assertion text and must not be empty.
            assertTrue(e.getMessage(), e.getMessage().length() > 0);
        }
    }
}
