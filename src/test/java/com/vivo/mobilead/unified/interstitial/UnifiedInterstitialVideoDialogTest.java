/*
 * Tests the video interstitial dialog after a real load from the local server. show() loads a
 * position through UnifiedVivoInterstitialAd and waits for ready. It then shows the ad and takes
 * the latest dialog, whose fields the tests read directly. One test matches the frame's screen box
 * against the adShow report URL stored in the database. The other follows the ShadowVideoView
 * state across the privacy and feedback sheets.
 */
package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

/** The video interstitial, from the game's load and show: its show report, its layout and its video under the sheets. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedInterstitialVideoDialogTest {
    /**
     * A new server and activity are made for each test and released in tearDown, so no state
     * passes between tests.
     */
    private StandInAdServer server;
    private ActivityController<Activity> screen;

    @Before
    public void setUp() throws Exception {
        server = StandInAdServer.start(18091);
        screen = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        screen.destroy();
        server.stop();
    }

    /**
     * The test fails here unless the load reports ready; a failure is kept as "failed code" so the
     * assertion message shows it.
     */
    private UnifiedInterstitialVideoDialog show(String posId) throws InterruptedException {
        final String[] result = {null};
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(screen.get(), new AdParams.Builder(posId).build(),
                new UnifiedVivoInterstitialAdListener() {
                    public void onAdReady() { result[0] = "ready"; }
                    public void onAdShow() { }
                    public void onAdClick() { }
                    public void onAdClose() { }
                    public void onAdFailed(VivoAdError error) { result[0] = "failed " + error.getCode(); }
                });
        ad.loadAd();
        // Each pass runs the main looper's posted tasks and sleeps 50 ms, for at most 200 passes
        // or until a result arrives.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("ready", result[0]);
        ad.showAd();
        ShadowLooper.idleMainLooper();
        // The cast throws if the latest dialog is of another type.
        return (UnifiedInterstitialVideoDialog) ShadowDialog.getLatestDialog();
    }

    /** The show report holds the ad frame's left, top, right and bottom; the frame and its close button fit in the window. */
    @Test
    public void theShowReportHoldsTheFramesBoxAndTheCloseButtonIsInTheWindow() throws Exception {
        UnifiedInterstitialVideoDialog dialog = show("app-interstitial");
        View frame = dialog.mADParentView;
        int[] at = new int[2];
        frame.getLocationOnScreen(at);
        // For example, a frame at (40, 300) that is 640 by 360 gives "v1=40&v2=300&v3=680&v4=660".
        String box = "v1=" + at[0] + "&v2=" + at[1] + "&v3=" + (at[0] + frame.getWidth()) + "&v4=" + (at[1] + frame.getHeight());
        String shown = null;
        // The report may not be stored yet, so the database is polled up to 100 times at 50 ms;
        // the last URL containing /adShow? is kept.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            for (ReportData report : DBManager.getInstance().getUnSuccReporterRequests()) {
                if (report.getUrl().contains("/adShow?")) shown = report.getUrl();
            }
        }
        // The trailing "&" keeps a shorter value from matching a longer one: "v4=66" alone would
        // match inside "v4=660&".
        assertTrue(box + " in " + shown, shown.contains(box + "&"));

        int[] close = new int[2];
        // The button's window position plus its height must not pass the decor view's height, so
        // its bottom edge is inside the window.
        dialog.mBottomCloseBtn.getLocationInWindow(close);
        assertTrue(close[1] + " in " + dialog.getWindow().getDecorView().getHeight(),
                close[1] + dialog.mBottomCloseBtn.getHeight() <= dialog.getWindow().getDecorView().getHeight());
    }

    /** The video waits under the privacy sheet and the feedback sheet, and plays on when the sheet closes; an ended video stays ended. */
    @Test
    public void theVideoWaitsUnderThePrivacyAndFeedbackSheets() throws Exception {
        UnifiedInterstitialVideoDialog dialog = show("app-interstitial");
        // The VideoView is the first child of the first child of mADParentView.
        ShadowVideoView video = shadowOf((VideoView) ((android.view.ViewGroup) dialog.mADParentView.getChildAt(0)).getChildAt(0));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        ((LinearLayout) dialog.superRootView.getChildAt(0)).getChildAt(2).performClick();
        // The click above on the third child of superRootView's first LinearLayout opens the
        // privacy sheet, and the video pauses under it.
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // Dismissing the latest dialog, the sheet, sets the video back to START.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The feedback sheet follows the same pause and resume cycle.
        dialog.feedBackView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // an ended video is left alone: not paused under the sheet, so not played again when it closes
        video.getOnCompletionListener().onCompletion(null);
        dialog.feedBackView.performClick();
        ShadowLooper.idleMainLooper();
        // START here is the state left over from before completion, which shows the sheet did not
        // call pause.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
