/*
 * Checks the express scale ratio on a 320 dp wide mdpi screen, where one dp is one pixel, so the
 * ad width is compared against 320.
 */
package com.vivo.mobilead.unified.base.dynamic.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class DynamicStyleUtilTest {
    @Test
    public void expressScaleRatioIsTheAdWidthOverTheScreenClampedToTheTypeMinimum() {
        Context context = RuntimeEnvironment.getApplication();
        // 100 over 320 would be about 0.31, but type 1 raises it to 0.75.
        assertEquals(0.75f, DynamicStyleUtil.getExpressScaleRatio(new AdParams.Builder("p").setNativeExpressWidth(100).build(), context, 1), 0.001f);
        // 500 over 320 exceeds one, and the ratio comes back as 1.
        assertEquals(1f, DynamicStyleUtil.getExpressScaleRatio(new AdParams.Builder("p").setNativeExpressWidth(500).build(), context, 7), 0.001f);
        // 160 over 320 is exactly 0.5, which type 7 leaves unchanged.
        assertEquals(0.5f, DynamicStyleUtil.getExpressScaleRatio(new AdParams.Builder("p").setNativeExpressWidth(160).build(), context, 7), 0.001f);
    }
}
