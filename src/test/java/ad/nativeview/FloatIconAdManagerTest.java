/*
 * Robolectric test of FloatIconAdManager against the ad server on port 18091: a loaded icon
 * request opens into a showing PopupWindow with a success result, and closing it hides the popup
 * and sets its status to CLOSED. A second load asked for while the icon shows is then awaited
 * after the close. An AdController callback flags each request's status changes, and the test
 * pumps the main looper until the flag it needs is set.
 */
package ad.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.ehezqp.wrhktr;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ads.base.agent.AdController;
import ads.base.agent.AdRequest;
import ads.base.agent.JsonPayload;
import ads.base.agent.OpenResult;
import ads.base.agent.WebHost;

@RunWith(RobolectricTestRunner.class)
public class FloatIconAdManagerTest {

    @Test
    public void aLoadedIconFloatsOverTheHostAndClosesItsRequest() throws Exception {
        final Activity activity = Robolectric.setupActivity(Activity.class);
        WebHost host = new WebHost() {
            public Activity getActivity() { return activity; }
            public void attachView(View view, String tag) { }
        };
        final AdRequest icon = request("61", "icon-front");
        final AdRequest next = request("62", "icon-front");
        // One-element slots let the anonymous callback set flags, as it can capture only
        // effectively final locals; index 0 tracks icon, 1 tracks next.
        final boolean[] ready = {false, false};
        AdController.obtainInstance().addCallback(new AdController.AdCallback() {
            public void onClicked(AdRequest request) { }
            public void onNativeLoaded(AdRequest request) { }
            public void onOpenResult(AdRequest request, OpenResult result, JsonPayload payload) { }
            public void onStatusChanged(AdRequest request, int status) {
                // Identity comparison with |= keeps a flag set after any status change of that
                // exact request, whatever the status.
                ready[0] |= request == icon;
                ready[1] |= request == next;
            }
        });
        FloatIconAdManager manager = new FloatIconAdManager();
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            UnifiedVivoFloatIconAdTest.cacheIcons(1);
            manager.loadIconAD(icon);
            // Waits up to 200 rounds of 50 ms looper time plus 50 ms real sleep for the icon's
            // status change before opening it.
            for (int i = 0; i < 200 && !ready[0]; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            manager.openIconAd(icon, host);
            // Runs the work the open posted, so the result and popup are in place before the
            // asserts.
            ShadowLooper.idleMainLooper();
            assertEquals(Integer.valueOf(OpenResult.SUCCESS.ordinal()), wrhktr.openResults.get(icon.getRequestId()));
            // Robolectric's application shadow keeps the most recently shown popup, which is how
            // the test reaches the icon's window.
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // a load asked for while the icon shows waits, and runs when the icon is closed
            manager.loadIconAD(next);
            manager.closeIconAd(icon);
            assertTrue(!popup.isShowing());
            assertEquals(AdRequest.CLOSED, icon.getStatus());
            for (int i = 0; i < 200 && !ready[1]; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertTrue(ready[1]);
        } finally {
            server.stop();
        }
    }

    private static AdRequest request(String id, String position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pos", position);
        AdRequest request = new AdRequest(params);
        request.markProcessed();
        return request;
    }
}
