/*
 * Loads an exit float ad from the local server, shows it in an ExitFloatDialog and closes it with
 * the dialog's back button. The nine icon images the server's ads point to are put in the material
 * cache first. Events are recorded in order and checked after each step. The finally block
 * destroys the activity and stops the server even when an assertion fails.
 */
package com.vivo.mobilead.unified.exitFloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.GridView;

import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.exitfloat.ExitFloatView;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoExitFloatAdTest {

    @Test
    public void theExitBoxShowsTheServersAdsAndItsBackButtonClosesIt() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final List<String> events = new ArrayList<>();
        try {
            UnifiedVivoFloatIconAdTest.cacheIcons(9);
            UnifiedVivoExitFloatAd ad = new UnifiedVivoExitFloatAd(controller.get());
            ad.setAdListener(new UnifiedVivoExitAdListener() {
                public void onAdReady() { events.add("ready"); }
                public void onAdShow() { events.add("show"); }
                public void onAdClick(int position) { events.add("click " + position); }
                public void onAdClose() { events.add("close"); }
                public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode() + " " + error.getMsg()); }
            });
            ad.loadAd();
            // Each pass runs the main looper's posted tasks and sleeps 50 ms, for at most 200
            // passes (about 10 s) or until the first event arrives.
            for (int i = 0; i < 200 && events.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // Exactly one event, ready, so the load did not also report a failure.
            assertEquals("[ready]", events.toString());
            assertTrue(ad.isValid());
            ad.showAd(controller.get());
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ExitFloatDialog && dialog.isShowing());
            ExitFloatView view = (ExitFloatView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            // The grid holds one child per ad; 9 matches the nine icons cached above.
            assertEquals(9, ((GridView) view.getChildAt(0)).getChildCount());
            assertEquals("[ready, show]", events.toString());
            ((ViewGroup) view.getChildAt(1)).getChildAt(0).performClick();
            // The click above targets the first child of the view's second child, the back button;
            // after the looper runs, close is reported.
            ShadowLooper.idleMainLooper();
            assertEquals("[ready, show, close]", events.toString());
            // Closing the box dismisses only the dialog; the game's activity is not finishing.
            assertTrue(!dialog.isShowing() && !controller.get().isFinishing());
        } finally {
            controller.destroy();
            server.stop();
        }
    }
}
