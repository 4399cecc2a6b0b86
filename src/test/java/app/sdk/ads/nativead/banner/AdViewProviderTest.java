/*
 * Drives AdViewProvider from an AdRequest whose extras give the card's width, height, left and
 * top. cardOf shows the card in a fresh activity through a WebHost that adds the view to the
 * activity's root, then returns the FrameLayout.LayoutParams the card chose. The test compares a
 * box that fits on the screen with one pushed against the screen's bottom.
 */
package app.sdk.ads.nativead.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import ad.report.DeviceInfoProvider;
import ad.report.IntPair;
import ads.base.agent.AdRequest;
import ads.base.agent.WebHost;
import app.sdk.ads.nativead.NativeAd2;
import codec.text.bytes.util.support.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdViewProviderTest {

    /**
     * Keys are taken from StringDecoder by index and used as they stand; width, height, left and
     * top each go under their own index.
     */
    static String key(int i) {
        return StringDecoder.decode(new byte[]{}, i);
    }

    static FrameLayout.LayoutParams cardOf(int width, int height, int left, int top) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key(214), String.valueOf(width));
        params.put(key(136), String.valueOf(height));
        params.put(key(70), String.valueOf(left));
        params.put(key(244), String.valueOf(top));
        AdRequest request = new AdRequest(params);
        request.markProcessed();
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AdViewProvider view = new AdViewProvider(activity, new NativeAd2(request, "T", "D", "Go", null));
        view.show(new WebHost() {
            public Activity getActivity() {
                return activity;
            }

            public void attachView(View v, String tag) {
                root.addView(v);
            }
        });
        // The request must hold, under key(140), the width the card actually laid out, as text.
        assertEquals(String.valueOf(((FrameLayout.LayoutParams) view.getLayoutParams()).width), request.getExtra(key(140)));
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void cardTakesItsConfiguredBoxAndShrinksToStayOnTheScreen() {
        FrameLayout.LayoutParams fits = cardOf(200, 100, 30, 40);
        assertEquals(200, fits.width);
        assertEquals(100, fits.height);
        assertEquals(30, fits.leftMargin);
        assertEquals(40, fits.topMargin);

        IntPair screen = DeviceInfoProvider.getScreenSize(org.robolectric.RuntimeEnvironment.getApplication());
        // The card's top sits 50 pixels above the screen's bottom, which leaves less room than the
        // 100-pixel height asks for.
        int top = screen.getSecond() - 50;
        FrameLayout.LayoutParams shrunk = cardOf(200, 100, 30, top);
        // The test expects the card to shrink to 50 wide and be centred across the screen: for a
        // screen width W, the left margin is (W - 50) / 2.
        assertEquals(50, shrunk.width);
        assertEquals((screen.getFirst() - 50) / 2, shrunk.leftMargin);
    }
}
