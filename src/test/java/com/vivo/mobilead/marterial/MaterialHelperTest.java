/*
 * Initializes the SDK helper, then stores three bytes under an image URL whose sign query is 256
 * characters long. The test checks that MaterialHelper reports the material as downloaded and
 * returns the same three bytes.
 */
package com.vivo.mobilead.marterial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.manager.VivoAdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class MaterialHelperTest {
    /** An image whose address carries a long query is kept and read back like any other. */
    @Test
    public void aMaterialWithALongAddressIsKept() {
        // The helper is initialized with the test application and all three third-party flags
        // false before MaterialHelper is used.
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(false, false, false));
        // The 16-character string repeated 16 times gives a 256-character query value.
        String url = "http://localhost/image.png?sign=" + "0123456789abcdef".repeat(16);
        assertTrue(MaterialHelper.from().putMaterialFile(url, new ByteArrayInputStream(new byte[]{1, 2, 3})));
        assertTrue(MaterialHelper.from().isMaterialDownload(url));
        assertArrayEquals(new byte[]{1, 2, 3}, MaterialHelper.from().getBytes(url));
    }
}
