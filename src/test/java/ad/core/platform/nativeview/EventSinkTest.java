/*
 * Robolectric test of EventSink's splash loading against the ad server on local port 18091: one
 * position's request ends with a splash view attached to the host, the other's with a failed open
 * result. The splash picture is put in MaterialHelper's cache under the server's image URL first,
 * and the main looper is pumped until both outcomes arrive.
 */
package ad.core.platform.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.ehezqp.wrhktr;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.view.SplashAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.List;

import ads.base.agent.AdRequest;
import ads.base.agent.OpenResult;
import ads.base.agent.WebHost;

@RunWith(RobolectricTestRunner.class)
public class EventSinkTest {

    @Test
    public void aSplashGoesIntoTheHostAndAPositionWithoutAdFailsItsRequest() throws Exception {
        // The port must match the one in the cached picture's URL below.
        StandInAdServer server = StandInAdServer.start(18091);
        final Activity activity = Robolectric.setupActivity(Activity.class);
        // the SDK cannot fetch the splash's picture here: it is in the cache already
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank bitmap is enough, since only the attached view's type is checked.
        Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MaterialHelper.from().putMaterialFile("http://localhost:18091/img/1.png", new ByteArrayInputStream(png.toByteArray()));
        final List<View> attached = new ArrayList<>();
        WebHost host = new WebHost() {
            public Activity getActivity() { return activity; }
            public void attachView(View view, String tag) { attached.add(view); }
        };
        AdRequest shown = request("7", "splash-pos");
        AdRequest empty = request("8", "noad-pos");
        try {
            EventSink sink = new EventSink();
            sink.loadSplash(shown.getPositionId(), shown, host);
            sink.loadSplash(empty.getPositionId(), empty, host);
            // Each round advances the main looper 50 ms and sleeps 50 ms of real time so
            // background work can post back; 200 rounds cap the real wait near 10 seconds, after
            // which the asserts report what did arrive.
            for (int i = 0; i < 200 && (attached.isEmpty() || !wrhktr.openResults.containsKey(empty.getRequestId())); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
        } finally {
            // Stopping in finally frees the port even when loading throws.
            server.stop();
        }
        assertEquals(1, attached.size());
        assertTrue(attached.get(0) instanceof SplashAdView);
        // The result map holds the enum's ordinal as an Integer, so the expected value is boxed
        // for equals to match.
        assertEquals(Integer.valueOf(OpenResult.FAIL.ordinal()), wrhktr.openResults.get(empty.getRequestId()));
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
