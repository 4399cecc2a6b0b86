/*
 * Starts the app as the manifest declares it and checks the wiring. The ProxyApplication holds a
 * PayApplication of pay type 107, AppContextHolder records the application, and SdkInitializer
 * reports itself initialized before any activity starts. Launching GameActivity then makes it the
 * holder's current activity, and its first control shows "Game".
 */
package com.app.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.game.host.GameActivity;
import com.payment.app.PayApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.manager.core.AppContextHolder;
import sdk.core.platform.startup.loader.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void manifestApplicationRunsPayApplicationAndTheLauncherStarts() {
        ProxyApplication app = (ProxyApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getProxy() instanceof PayApplication);
        assertEquals(107, app.getProxy().getPayType());
        assertEquals(app, AppContextHolder.getInstance().getApplication());
        assertTrue(SdkInitializer.getInstance().isInitialized());

        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        assertEquals(activity, AppContextHolder.getInstance().getActivity());
        assertEquals("Game", ((TextView) activity.getControls().getChildAt(0)).getText().toString());
        // Prints each control's class and text to the test output; nothing in this loop is
        // asserted.
        for (int i = 0; i < activity.getControls().getChildCount(); i++) {
            android.view.View v = activity.getControls().getChildAt(i);
            System.out.println("screen: " + v.getClass().getSimpleName()
                    + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        }
    }
}
