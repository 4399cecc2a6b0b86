/*
 * Checks ADECommerceMarkUtils's two e-commerce marks: a corner-mark image placed before an ad
 * title, and a default background on a view. The first test puts a 40 x 20 PNG into
 * MaterialHelper's cache under the mark's URL. It then polls the TextView until a
 * CornerMarkImageSpan appears, because the title is first set without it. The second test shows
 * that the default background depends on the view already having a size.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.ECommerce;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.view.CornerMarkImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ADECommerceMarkUtilsTest {
    @Test
    public void titleGetsTheLoadedCornerMarkInFront() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VivoAdHelper.from().init(context, "app", new VivoAdHelper.ThirdSdk(false, false, false));
        String url = "http://localhost/mark.png";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The mark is read from the cache under its URL, so no request has to reach localhost.
        MaterialHelper.from().putMaterialFile(url, new ByteArrayInputStream(png.toByteArray()));

        TextView title = new TextView(context);
        ADECommerceMarkUtils.setECommerceTextView(context, new ECommerce(1, 1, url), title, "Title");
        CharSequence text = title.getText();
        // Up to 100 rounds of a 20 ms sleep plus a main looper idle, about 2 seconds, until a span
        // covers the first character. If it never does, the assertions below fail.
        for (int i = 0; i < 100 && !(text instanceof Spanned && ((Spanned) text).getSpans(0, 1, CornerMarkImageSpan.class).length > 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            text = title.getText();
        }
        // The title text stays at the end after the mark is put before it.
        assertTrue(text.toString().endsWith("Title"));
        CornerMarkImageSpan[] marks = ((Spanned) text).getSpans(0, text.length(), CornerMarkImageSpan.class);
        assertEquals(1, marks.length);
        // Exactly one mark, starting at index 0, that is, in front of the title.
        assertEquals(0, ((Spanned) text).getSpanStart(marks[0]));
    }

    /** Without a mark image the ad gets the default background once it has a size; before its layout it gets none. */
    @Test
    public void theDefaultBackgroundWaitsForTheViewsSize() {
        Context context = RuntimeEnvironment.getApplication();
        View unlaid = new View(context);
        // An empty URL gives no mark image, so the default background is used. With zero width and
        // height, no background is set.
        ADECommerceMarkUtils.setECommerceViewGroup(context, new ECommerce(1, 1, ""), unlaid);
        assertNull(unlaid.getBackground());

        View laid = new View(context);
        // layout gives the view a size of 200 x 100, so a background can be made.
        laid.layout(0, 0, 200, 100);
        ADECommerceMarkUtils.setECommerceViewGroup(context, new ECommerce(1, 1, ""), laid);
        assertNotNull(laid.getBackground());
    }
}
