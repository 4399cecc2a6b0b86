/*
 * Checks NativeAdController against the local ad server started by StandInAdServer on port 18091.
 * One request loads a native ad, and another asks for a position the server has no ad for, so it
 * fails. The test waits on the main looper and on real time until both outcomes land, then stops
 * the server. It then binds the loaded ad to a view hierarchy and checks that the root is
 * reparented into VivoNativeAdContainer and that the ad's open result is SUCCESS.
 */
package ad.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ehezqp.wrhktr;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ad.base.model.view.NativeAdBean;
import ads.base.agent.AdRequest;
import ads.base.agent.OpenResult;
import app.sdk.ads.nativead.ViewBinder;

@RunWith(RobolectricTestRunner.class)
public class NativeAdControllerTest {

    @Test
    public void aNativeAdBindsIntoTheGamesViewAndAPositionWithoutAdFails() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout screen = new FrameLayout(activity);
        TextView adView = new TextView(activity);
        screen.addView(adView);
        activity.setContentView(screen);
        AdRequest ad = request("21", "pos-native");
        AdRequest empty = request("22", "noad-native");
        NativeAdController controller = new NativeAdController();
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            controller.loadAD(ad);
            controller.loadAD(empty);
            // Polls for up to 200 rounds of 50 ms. It stops once a bean is stored under 21, the
            // same number given as the ad request's "id", and the empty request has an entry in
            // wrhktr.openResults.
            for (int i = 0; i < 200 && (controller.mNativeBeans.get(21) == null || !wrhktr.openResults.containsKey(empty.getRequestId())); i++) {
                // Idles the shadowed main looper so that anything the loads posted to it runs,
                // then sleeps so that work on other threads can progress.
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
        } finally {
            // Stopping the server in finally frees port 18091 even when a load never finishes.
            server.stop();
        }
        assertEquals(Integer.valueOf(OpenResult.FAIL.ordinal()), wrhktr.openResults.get(empty.getRequestId()));
        NativeAdBean bean = controller.mNativeBeans.get(21);
        assertNotNull(bean);

        // the game binds its view through the loaded ad: it is wrapped in the SDK's container and the ad counts as shown
        ad.getNativeAd().bind(new ViewBinder.Holder(screen), Collections.<View>singletonList(adView), null);
        // Runs whatever bind posted to the main looper before the container and the open result
        // are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getParent() instanceof VivoNativeAdContainer);
        assertEquals(Integer.valueOf(OpenResult.SUCCESS.ordinal()), wrhktr.openResults.get(ad.getRequestId()));
    }

    /**
     * Builds a request from only "id" and "pos", and marks it processed before it is handed to
     * loadAD.
     */
    private static AdRequest request(String id, String position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pos", position);
        AdRequest request = new AdRequest(params);
        request.markProcessed();
        return request;
    }
}
