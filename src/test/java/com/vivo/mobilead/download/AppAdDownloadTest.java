/*
 * Runs the host game's activity end to end against the test ad server on port 18091. A download
 * listener records the byte count when a download reaches status 200. The test clicks the "App ad"
 * button, waits for an AdInstallView to appear, and clicks it to start the download. It passes
 * when the recorded bytes equal APK_LENGTH. waitFor idles the main looper between polls, and find
 * walks the view tree to locate both buttons.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.game.host.GameActivity;
import com.vivo.adserver.StandInAdServer;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadListener;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppAdDownloadTest {

    /** The game's App ad button shows an app's ad; its install button downloads the whole app from the ad server. */
    @Test
    public void theAppAdFromTheGamesButtonDownloadsTheApp() throws Exception {
        // A one-slot array lets the anonymous listener write the value. -1 means no download has
        // completed, which is why the wait checks for zero or more.
        final long[] done = {-1};
        DownloadManager.getInstance().addDownloadListener(new DownloadListener() {
            public void onDownloadSizeChange(DownloadInfo info, long current, long total) { }
            public void onDownloadStatusChanged(DownloadInfo info, int status) {
                // Only status 200 is recorded; every other status change is ignored.
                if (status == 200) {
                    done[0] = info.getCurrentBytes();
                }
            }
        });
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            GameActivity game = Robolectric.setupActivity(GameActivity.class);
            find(game.getControls(), Button.class, "App ad").performClick();
            // The install view only exists once the ad has loaded, so the test polls until find
            // sees it before clicking.
            waitFor(() -> find(game.getControls(), AdInstallView.class, null) != null);
            find(game.getControls(), AdInstallView.class, null).performClick();
            waitFor(() -> done[0] >= 0);
        } finally {
            server.stop();
        }
        // Asserted after the server stops. If the wait timed out, done[0] is still -1 and this
        // comparison fails.
        assertEquals(StandInAdServer.APK_LENGTH, done[0]);
    }

    /**
     * Runs up to 200 rounds of idle-then-sleep 50 ms, about 10 seconds, and returns without error
     * on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search that returns the first view of the given type. A null text matches any
     * view of that type; otherwise the view is read as a Button and must show exactly that text.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return view;
        }
        // The loop condition checks for ViewGroup on every round, so a leaf view skips the loop
        // and the search returns null for it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
