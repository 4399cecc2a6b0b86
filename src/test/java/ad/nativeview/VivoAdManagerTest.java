/*
 * Drives VivoAdManager end to end against the local ad server. A banner request and a request for
 * a position without an ad are loaded, a splash is opened once loading has begun, and the banner
 * is then opened in a WebHost. A listener registered on AdController for the slot key "front"
 * collects each load payload, so the test can wait for both loads and inspect their codes. The
 * host records every view it is asked to attach. Open outcomes are read from wrhktr.openResults,
 * keyed by request id and holding OpenResult ordinals.
 */
package ad.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ehezqp.wrhktr;
import com.vivo.adserver.StandInAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.base.agent.AdController;
import ads.base.agent.AdListener;
import ads.base.agent.AdRequest;
import ads.base.agent.JsonPayload;
import ads.base.agent.OpenResult;
import ads.base.agent.WebHost;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class VivoAdManagerTest {

    @Test
    public void theStartedFrontLoadsABannerAndOpensItInTheHostAndAPositionWithoutAdFails() throws Exception {
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final List<View> attached = new ArrayList<>();
        // The host returns the test activity and only records attached views, so the number and
        // class of the views that openAD attaches can be checked.
        WebHost host = new WebHost() {
            public Activity getActivity() { return activity; }
            public void attachView(View view, String tag) { attached.add(view); }
        };
        final List<JsonPayload> loads = new ArrayList<>();
        // Added to the shared AdController slot list, and only its onLoaded records anything. As
        // the later assertions show, a null payload marks the load that succeeded, and the failed
        // load's payload carries a code.
        AdController.obtainInstance().slots.add(new AdListener() {
            public String getSlotKey() { return "front"; }
            public int getStatusCode() { return -1; }
            public void onLoaded(JsonPayload payload) { loads.add(payload); }
            public void onClicked() { }
            public void onOpened() { }
            public void onClosed(AdRequest request) { }
            public void onOpenFailed(JsonPayload payload) { }
            public void onDismissed(AdRequest request) { }
            public void onOpenSuccess() { }
            public void onShown() { }
        });
        // the banner's load and open calls, by the front's names for them
        AdRequest banner = request("41", "banner-front", StringDecoder.decode(new byte[]{}, 63));
        AdRequest empty = request("42", "noad-front", StringDecoder.decode(new byte[]{}, 63));
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            // The checks do not depend on the order of the two loads: they look only for one null
            // payload and one payload with a code.
            VivoAdManager.getInstance().loadAD(empty);
            VivoAdManager.getInstance().loadAD(banner);
            // Waits up to 200 rounds of 50 ms for both load callbacks.
            for (int i = 0; i < 200 && loads.size() < 2; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            // a splash asked for once the SDK has started loads at once: here a position without ad, so it fails
            AdRequest splash = request("43", "noad-front", StringDecoder2.decode(new byte[]{}, 5));
            VivoAdManager.getInstance().openSplash(splash, "game");
            // Polls until the splash request has an entry in openResults.
            for (int i = 0; i < 200 && !wrhktr.openResults.containsKey(splash.getRequestId()); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertEquals(Integer.valueOf(OpenResult.FAIL.ordinal()), wrhktr.openResults.get(splash.getRequestId()));
        } finally {
            // Stopped in finally, so port 18091 is freed even when an assertion inside the try
            // block fails.
            server.stop();
        }
        // the empty position's load fails with the server's no-ad code; the banner's is ready (no error)
        assertTrue(loads.contains(null));
        // With the null removed, the only payload left belongs to the empty position, so its code
        // must equal NO_AD_CODE as a string.
        loads.remove(null);
        assertEquals(String.valueOf(StandInAdServer.NO_AD_CODE), loads.get(0).code);
        // Both requests get the same new type before they are opened, so the open path sees a
        // different type from the one used to load.
        banner.putExtra("type", StringDecoder.decode(new byte[]{}, 190));
        // openAD must attach exactly one view through the host, a RelativeLayout; the class name
        // is the assertion message, so a failure shows what was attached.
        VivoAdManager.getInstance().openAD(banner, host);
        assertEquals(1, attached.size());
        assertTrue(attached.get(0).getClass().getName(), attached.get(0) instanceof android.widget.RelativeLayout);
        empty.putExtra("type", StringDecoder.decode(new byte[]{}, 190));
        // The empty position never loaded an ad, so opening it records FAIL for its request id.
        VivoAdManager.getInstance().openAD(empty, host);
        assertEquals(Integer.valueOf(OpenResult.FAIL.ordinal()), wrhktr.openResults.get(empty.getRequestId()));
    }

    /**
     * Adds "name" "front", which matches the listener's slot key, and the given type to the id and
     * position.
     */
    private static AdRequest request(String id, String position, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pos", position);
        params.put("name", "front");
        params.put("type", type);
        AdRequest request = new AdRequest(params);
        request.markProcessed();
        return request;
    }
}
