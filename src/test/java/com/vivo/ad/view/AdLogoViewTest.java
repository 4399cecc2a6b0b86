/*
 * Checks the ad label's tag text and feedback flow on a live Robolectric activity. After
 * setLogoData the label shows the ad text followed by a shortened tag, and its feedback indicator
 * is visible. The first tap opens a feedback dialog, and tapping a reason row closes it. The
 * second tap opens no new dialog and raises a toast instead. Robolectric's fake clock and main
 * looper are stepped by hand between these steps.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The ad label (the interstitial dialog shows it under the ad): tag text and the feedback sheet. */
@RunWith(RobolectricTestRunner.class)
public class AdLogoViewTest {

    @Test
    public void tapOpensTheFeedbackSheetOnceThenToasts() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        // The ad carries exactly one feedback reason, so the dialog is expected to list a single
        // reason row.
        ADItemData ad = new ADItemData(new JSONObject().put("adText", "Ad ").put("tag", "a very long tag")
                .put("feedbacks", new JSONArray().put("not interested")));
        AdLogoView label = new AdLogoView(activity);
        label.setLogoData(ad, "src", null, null);
        // The expected text is adText joined directly to the first seven characters of the
        // 15-character tag ("a very ") plus a decoded suffix, so the label shortens long tags
        // instead of showing them whole.
        assertEquals("Ad a very " + codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 39),
                label.mTagText.getText().toString());
        assertEquals(View.VISIBLE, label.mFeedbackIndicator.getVisibility());

        // Moves the fake clock on a second so this tap comes a second after the label's setup on
        // Robolectric's clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        label.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        // Runs the work posted to the main looper while the dialog opens, before isFeedBackShow is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(label.isFeedBackShow());
        ViewGroup content = sheet.findViewById(android.R.id.content);
        // This relies on the dialog's layout order: the first child of the content's first
        // LinearLayout is taken to be the first reason row.
        TextView reason = (TextView) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
        assertEquals("not interested", reason.getText().toString());
        reason.performClick();
        assertFalse(sheet.isShowing());

        // Another second passes before the second tap, on the same fake clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        label.performClick();
        // The latest dialog is still the first one, which proves the second tap opened no new
        // dialog.
        assertEquals(ShadowDialog.getLatestDialog(), sheet);
        assertNotNull(ShadowToast.getLatestToast());
        screen.close(); // leaves no activity in front for the next test
    }
}
