/*
 * Loads an app interstitial from the local ad server on port 18091 and shows it. It then clicks
 * the middle tab of the privacy column beside the ad and checks that PrivacyPermissionDialog opens
 * with its permission list visible. The find helper searches the opened sheet's view tree.
 */
package com.vivo.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** An app ad's interstitial has the privacy column beside the ad: its middle tab opens the app's permission list. */
@RunWith(RobolectricTestRunner.class)
public class BaseInterstitialDialogTest {

    /**
     * Depth-first, pre-order search that returns the first view of the given type, which may be
     * the root itself. It returns null if the tree has none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void thePermissionTabOpensTheSheetOnThePermissions() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        // A plain activity serves as the host screen the ad is shown over.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        final List<String> events = new ArrayList<>();
        try {
            UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(screen.get(), new AdParams.Builder("app-interstitial").build(),
                    new UnifiedVivoInterstitialAdListener() {
                        public void onAdReady() { events.add("ready"); }
                        public void onAdShow() { }
                        public void onAdClick() { }
                        public void onAdClose() { }
                        public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
                    });
            ad.loadAd();
            // Polls for up to 200 × 50 ms = 10 seconds. Each pass idles the main looper so
            // callbacks posted there run, and the loop stops at the first ready or failed event.
            for (int i = 0; i < 200 && events.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // Exactly one event, and it is ready; a failure would show its code here.
            assertEquals("[ready]", events.toString());
            ad.showAd();
            ShadowLooper.idleMainLooper();
            // showAd's dialog is the latest dialog once the looper has run the show.
            BaseInterstitialDialog dialog = (BaseInterstitialDialog) ShadowDialog.getLatestDialog();
            // The privacy column is the first child of the dialog's root view, and its child at
            // index 1 is the middle tab.
            LinearLayout column = (LinearLayout) dialog.superRootView.getChildAt(0);
            column.getChildAt(1).performClick();
            ShadowLooper.idleMainLooper();

            // The tab's click opens a new dialog, so the latest dialog is now the sheet.
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof PrivacyPermissionDialog);
            assertEquals(View.VISIBLE, find(sheet.getWindow().getDecorView(), ListView.class).getVisibility());
            sheet.dismiss();
            // Both dialogs are dismissed so none stays as the latest dialog for another test.
            dialog.dismiss();
        } finally {
            // The finally block releases the screen and the server port even when an assertion
            // fails.
            screen.close();
            server.stop();
        }
    }
}
