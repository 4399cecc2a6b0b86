/*
 * Checks the two app-facts strips by the non-empty texts found in their view trees. The app ad
 * (adStyle 2) and the web ad (adStyle 1) share the same appInfo, so only the style differs between
 * them. With the app ad, both strips become visible and show the size and developer. The second
 * strip also shows the app name and the version. Feeding the web ad to the same instances
 * afterwards hides both strips.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * The app-facts strips: AdSixElementPrivacyView (the reward page's, size | developer | links) and, as a library
 * that nothing in the tree creates, AdSixElementPrivacyView1 (name | version | size | developer | links).
 */
@RunWith(RobolectricTestRunner.class)
public class AdSixElementPrivacyViewTest {

    /**
     * Walks the tree depth first, adding a view's own text before its children's texts, and skips
     * empty texts. Because of this order, shown.get(0) is the first non-empty text in layout
     * order.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void anAppAdShowsItsFactsAndAWebAdHidesTheStrips() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        // The size of 3072 is what the size assertions below are worked from.
        JSONObject app = new JSONObject().put(StringDecoder.decode(new byte[]{}, 44), "Game")
                .put("size", 3072).put("developer", "Dev").put("versionName", "1.2");
        ADItemData appAd = new ADItemData(new JSONObject().put("adStyle", 2).put("appInfo", app));
        ADItemData webAd = new ADItemData(new JSONObject().put("adStyle", 1).put("appInfo", app));

        AdSixElementPrivacyView strip = new AdSixElementPrivacyView(activity);
        strip.setAdItemData(appAd, "src");
        assertEquals(View.VISIBLE, strip.getVisibility());
        List<String> shown = texts(strip, new ArrayList<String>());
        // The strip is expected to render 3072 as "3" followed by a decoded unit, so it scales the
        // size instead of printing the raw number.
        assertEquals("3" + StringDecoder.decode(new byte[]{}, 225), shown.get(0));
        assertTrue(shown.toString(), shown.contains("Dev"));

        AdSixElementPrivacyView1 strip1 = new AdSixElementPrivacyView1(activity);
        strip1.setAdItemData(appAd, "src");
        assertEquals(View.VISIBLE, strip1.getVisibility());
        // containsAll ignores order and extra texts, so the strip may hold separators or link
        // labels beyond these four.
        assertTrue(texts(strip1, new ArrayList<String>()).containsAll(List.of("Game",
                StringDecoder.decode(new byte[]{}, 150) + "1.2", "3" + StringDecoder2.decode(new byte[]{}, 79), "Dev")));

        // The same strip instances are reused, which shows that setAdItemData also hides a strip
        // that an earlier call made visible.
        strip.setAdItemData(webAd, "src");
        strip1.setAdItemData(webAd, "src");
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.GONE, strip1.getVisibility());
        screen.close(); // leaves no activity in front for the next test
    }
}
