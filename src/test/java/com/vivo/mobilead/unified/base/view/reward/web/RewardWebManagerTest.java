/*
 * Checks that RewardWebManager, given an ad with a linkUrl, adds its overlay to a RelativeLayout
 * on show, with the WebView at index 1 loading that URL, and that hide removes every child so
 * isShowOfSmartH5 turns false.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardWebManagerTest {

    /** The smart H5 overlay: the ad's landing page over a white background, with its tag and close; hide takes it away. */
    @Test
    public void theLandingPageShowsOverTheLayoutAndHides() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout layout = new RelativeLayout(activity);
        RewardWebManager manager = new RewardWebManager(activity);
        manager.setData(new ADItemData(new JSONObject().put("linkUrl", "http://localhost/landing")), "src", null, 0, 0);
        manager.show(layout, true);
        // Four children: the web view at index 1 plus the background, the tag and the close
        // control; only index 1 is checked by type.
        assertEquals(4, layout.getChildCount());
        assertTrue(manager.isShowOfSmartH5(layout));
        assertEquals("http://localhost/landing", shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl());
        manager.hide(layout);
        assertEquals(0, layout.getChildCount());
        assertFalse(manager.isShowOfSmartH5(layout));
    }
}
