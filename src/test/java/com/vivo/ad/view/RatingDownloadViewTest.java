/*
 * Checks how a rating maps onto star images, using identity comparison of the bitmaps. A rating of
 * 4 is used to capture the full-star bitmap (index 0) and the empty-star bitmap (index 4). After
 * setting 3.5, star 2 is still the full bitmap, star 4 is still the empty one, and star 3 is a
 * third, distinct bitmap. The download text is expected at child index 6.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stars plus "download" text: a library view that nothing in the tree creates (example). */
@RunWith(RobolectricTestRunner.class)
public class RatingDownloadViewTest {

    /**
     * This assumes that the child at index i is an ImageView holding a BitmapDrawable.
     */
    private static Bitmap star(RatingDownloadView view, int i) {
        return ((BitmapDrawable) ((ImageView) view.getChildAt(i)).getDrawable()).getBitmap();
    }

    @Test
    public void threeAndAHalfShowsThreeFullOneHalfAndOneEmptyStar() {
        RatingDownloadView view = new RatingDownloadView(RuntimeEnvironment.getApplication());
        view.setDownloadStr("10k downloads");
        // With 4 of 5 stars, index 0 is full and index 4 is empty, which gives one reference
        // bitmap of each kind.
        view.setRating(4f);
        Bitmap full = star(view, 0);
        Bitmap empty = star(view, 4);
        view.setRating(3.5f);
        // assertSame passes only if the view hands out the same Bitmap objects on each setRating,
        // not new copies.
        assertSame(full, star(view, 2));
        assertSame(empty, star(view, 4));
        Bitmap half = star(view, 3);
        assertEquals(false, half == full || half == empty);
        // Child 5 is skipped, and the text is read from child 6.
        assertEquals("10k downloads", ((TextView) view.getChildAt(6)).getText().toString());
    }
}
