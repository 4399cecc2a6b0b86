/*
 * Builds HalfBannerInfoView directly on a plain activity and checks its icon click, title, size
 * text and rating bar. The star helper reads the bitmap each star shows, so stars are compared by
 * bitmap identity.
 */
package com.vivo.ad.video.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The half-screen app block, a library view that nothing in the tree creates (example), with its rating bar. */
@RunWith(RobolectricTestRunner.class)
public class HalfBannerInfoViewTest {

    /**
     * The bar's children are ImageViews; this returns the bitmap behind star i.
     */
    private static Bitmap star(VivoRatingBar bar, int i) {
        return ((BitmapDrawable) ((ImageView) bar.getChildAt(i)).getDrawable()).getBitmap();
    }

    @Test
    public void showsTheAppWithARatingOfAtLeastFourStars() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        HalfBannerInfoView view = new HalfBannerInfoView(activity);
        view.setTitle("Game");
        view.setAppSize(3072);
        final List<String> clicks = new ArrayList<>();
        view.setIconClick((v, analysis) -> clicks.add("icon"));
        // Child 0 is the icon; the click handler receives the view and an analysis object.
        view.getChildAt(0).performClick();
        assertEquals("[icon]", clicks.toString());
        assertEquals("Game", view.getTvTitle().getText().toString());
        // Child 4 is the score row; within it, child 0 is the rating bar and child 4 is the size
        // text.
        LinearLayout score = (LinearLayout) view.getChildAt(4);
        // The size text is a leading 3 followed by a decoded suffix.
        assertEquals("3" + codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 188),
                ((TextView) score.getChildAt(4)).getText().toString());

        VivoRatingBar bar = (VivoRatingBar) score.getChildAt(0);
        view.setScore(4.5f);
        // At 4.5 the first star is full and the fifth is half, so these two bitmaps serve as
        // references.
        Bitmap full = star(bar, 0);
        Bitmap half = star(bar, 4);
        view.setScore(2f); // below 4: four stars
        assertSame(full, star(bar, 3));
        // The fifth star at a score of 2 is neither full nor half, so a third bitmap exists for an
        // empty star.
        Bitmap empty = star(bar, 4);
        assertEquals(false, empty == full || empty == half);
        view.setScore(9f); // above 5: five
        assertSame(full, star(bar, 4));
        screen.close(); // leaves no activity in front for the next test
    }
}
