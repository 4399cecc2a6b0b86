/*
 * Checks DisplayCutoutHelper on a screen without a cutout. No cutout is reported, the safe insets
 * equal the visible frame and the cutout insets are empty. The check also runs before the window
 * is attached.
 */
package app.notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import com.game.host.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayCutoutHelperTest {

    @Test
    public void aScreenWithoutCutoutIsSafeAllOver() throws Exception {
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        assertFalse(DisplayCutoutHelper.hasDisplayCutout(activity));
        // With no cutout, the safe area is the whole visible frame.
        assertEquals(DisplayCutoutHelper.INSTANCE.getVisibleFrame(activity), DisplayCutoutHelper.getSafeInsets(activity));
        assertEquals(new Rect(), DisplayCutoutHelper.INSTANCE.getCutoutSafeInsets(activity));

        // asked in onCreate, before the window is attached
        Activity creating = Robolectric.buildActivity(GameActivity.class).create().get();
        // hasDisplayCutout must give false at this stage too, not fail.
        assertFalse(DisplayCutoutHelper.hasDisplayCutout(creating));
    }
}
