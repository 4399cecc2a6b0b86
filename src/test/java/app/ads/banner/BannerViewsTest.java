/*
 * Builds banner views from a NativeAd2 with fixed title, description and button text and a bitmap.
 * It shows each view through a WebHost that adds it to a FrameLayout root and then checks the
 * layout. The cases are the Native control's template, an image banner sized 16:9 that releases
 * its bitmap and ad on close, a promo card placed from a JSON layout, and a banner whose top
 * margin comes from a request parameter.
 */
package app.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.host.GameActivity;
import com.yh.zjgwjh.vivo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import ads.base.agent.AdRequest;
import ads.base.agent.WebHost;
import app.overlay.BaseBannerView;
import app.sdk.ads.nativead.NativeAd2;
import app.ui.util.DensityUtils2;
import codec.text.bytes.util.support.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class BannerViewsTest {

    /**
     * Marks the request processed and gives the ad the text read back from the views: "Title",
     * "Desc" and "Go", plus the given bitmap.
     */
    static NativeAd2 ad(HashMap<String, String> params, Bitmap bitmap) {
        AdRequest request = new AdRequest(params);
        request.markProcessed();
        NativeAd2 ad = new NativeAd2(request, "Title", "Desc", "Go", null);
        ad.setBitmap(bitmap);
        return ad;
    }

    /**
     * The root becomes the activity's content before show, so the views the host attaches are part
     * of the window.
     */
    static FrameLayout show(BaseBannerView view, Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        view.show(new WebHost() {
            public Activity getActivity() {
                return activity;
            }

            public void attachView(View v, String tag) {
                root.addView(v);
            }
        });
        return root;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeControlShowsTheTemplateThatItsPositionNames() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        // Clicks each control labelled "Native"; if there is none, the null check below fails.
        for (int i = 0; i < game.getControls().getChildCount(); i++) {
            View control = game.getControls().getChildAt(i);
            if (control instanceof TextView && "Native".contentEquals(((TextView) control).getText())) {
                control.performClick();
            }
        }
        View shown = game.findViewById(R.id.z_k);
        assertNotNull(shown);
        assertEquals("Native ad text", text(shown, R.id.q1u));
        assertEquals("Open", text(shown, R.id.tg8));
    }

    @Test
    public void imageBannerShowsTheImageAt16To9AndCloseReleasesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NativeAd2 ad = ad(new HashMap<>(), Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        ImageBannerView view = new ImageBannerView(activity, ad);
        FrameLayout root = show(view, activity);

        assertEquals(view, root.getChildAt(0));
        assertEquals("Title", text(view, R.id.tg8));
        assertEquals("Go", text(view, R.id.title_text));
        // The media width is 100 dp in pixels, times 16, divided by 9 in integer arithmetic; for
        // example, 100 px gives 1600 / 9 = 177.
        assertEquals(DensityUtils2.dpToPx(activity, 100) * 16 / 9, view.mediaView.getLayoutParams().width);
        assertNotNull(view.mediaView.findViewById(R.id.dxt));
        assertEquals(1, view.bottomBar.getChildCount());

        // Close removes the view from the root, clears mBitmap and destroys the ad.
        view.findViewById(R.id.rb4).performClick();
        assertEquals(0, root.getChildCount());
        assertNull(view.mBitmap);
        assertTrue(ad.isDestroyed());
    }

    @Test
    public void promoCardPlacesItsRegionsFromTheJsonLayout() throws Exception {
        // k holds StringDecoder's string for each index from 0 to 255, so the JSON keys are picked
        // by index and used as they stand.
        String[] k = new String[256];
        for (int i = 0; i < 256; i++) {
            k[i] = StringDecoder.decode(new byte[]{}, i);
        }
        // The card object carries 200 and 100, read back as the card's width and height. The one
        // array entry carries 50, 10 and 20, read back as the region's width, left margin and top
        // margin, and its 30 is not checked.
        JSONObject layout = new JSONObject()
                .put(k[227], new JSONObject().put(k[247], 0).put(k[237], 0).put(k[23], 200).put(k[254], 100))
                .put(k[16], new JSONArray().put(new JSONObject().put(k[56], 10).put(k[231], 20).put(k[218], 50).put(k[118], 30)));
        HashMap<String, String> params = new HashMap<>();
        // The whole layout travels as a JSON string in a single request parameter.
        params.put(k[148], layout.toString());
        Activity activity = Robolectric.setupActivity(Activity.class);
        PromoCardView view = new PromoCardView(activity, ad(params, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
        show(view, activity);

        FrameLayout.LayoutParams card = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(200, card.width);
        assertEquals(100, card.height);
        // The first region's values are applied to background inside the card.
        FrameLayout.LayoutParams area = (FrameLayout.LayoutParams) view.background.getLayoutParams();
        assertEquals(50, area.width);
        assertEquals(10, area.leftMargin);
        assertEquals(20, area.topMargin);
        assertNotNull(view.contentFrame.findViewById(R.id.dxt));
    }

    @Test
    public void bannerTakesItsTopMarginFromItsPosition() {
        HashMap<String, String> params = new HashMap<>();
        // The value "24" in this parameter comes back as the child's top margin of 24.
        params.put(StringDecoder.decode(new byte[]{}, 119), "24");
        Activity activity = Robolectric.setupActivity(Activity.class);
        BannerAdView view = new BannerAdView(activity, ad(params, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
        show(view, activity);

        assertEquals(1, view.getChildCount());
        assertEquals(24, ((FrameLayout.LayoutParams) view.getChildAt(0).getLayoutParams()).topMargin);
    }
}
