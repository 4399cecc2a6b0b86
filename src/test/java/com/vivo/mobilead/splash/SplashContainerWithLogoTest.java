/*
 * Checks how a splash container built with a logo bar lays itself out. The ad area comes first and
 * a bottom bar second. App info set on it appears in that bar with the title shortened, and a view
 * the host supplies takes over the bar.
 */
package com.vivo.mobilead.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashContainerWithLogoTest {

    @Test
    public void adAreaAboveALogoBarWithTheShortenedAppInfoWhichTheHostCanReplace() {
        SplashContainerWithLogo container = new SplashContainerWithLogo(RuntimeEnvironment.getApplication(), true);
        assertSame(container.getContainerView(), container.getChildAt(0));
        FrameLayout bottom = container.getBottomContainer();
        assertSame(bottom, container.getChildAt(1));

        // The title is cut to its first five characters, so "Application title" shows as "Appli",
        // while the description "desc" stays whole.
        container.setAppInfo("Application title", "desc");
        // The text column is the second child of the bar's first row, with the title above the
        // description.
        LinearLayout texts = (LinearLayout) ((LinearLayout) bottom.getChildAt(0)).getChildAt(1);
        assertEquals("Appli", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("desc", ((TextView) texts.getChildAt(1)).getText().toString());

        View hostBar = new View(RuntimeEnvironment.getApplication());
        container.setCustomSplashBottomView(hostBar);
        // After the custom view is set it is the bar's only child, so the default row with the app
        // info is gone.
        assertEquals(1, bottom.getChildCount());
        assertSame(hostBar, bottom.getChildAt(0));
    }
}
