/*
 * Checks that PromptPop can show its popup again after cancel, using the latest PopupWindow that
 * Robolectric recorded for the application.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PromptPopTest {

    /** The open-app prompt can be shown again after it was cancelled. */
    @Test
    public void aCancelledPromptShowsAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PromptPop pop = new PromptPop(activity);
        pop.show("com.example.app", "App");
        pop.cancel();
        pop.show("com.example.app", "App");
        // After the second show, the most recent popup must be showing, not left dismissed by the
        // earlier cancel.
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
    }
}
