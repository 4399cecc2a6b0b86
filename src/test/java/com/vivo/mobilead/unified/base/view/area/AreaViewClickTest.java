/*
 * Checks that three area views each report their own area code when clicked, and that a click on
 * the banner install button carries no shake values. One listener is shared by the three area
 * views, and it appends "area/storeParam;" to a single builder, so the final string records both
 * the order of the clicks and their values.
 */
package com.vivo.mobilead.unified.base.view.area;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AreaViewClickTest {
    @Test
    public void areaViewsTagTheirClickWithTheirAreaCode() {
        Context context = RuntimeEnvironment.getApplication();
        final StringBuilder got = new StringBuilder();
        OnADWidgetItemClickListener listener = new OnADWidgetItemClickListener() {
            @Override public void onClick(View view, Analysis analysis) {
                // Each click adds one "area/storeParam;" entry, so the three clicks build one
                // string that a single assertion can compare as a whole.
                got.append(analysis.area).append('/').append(analysis.storeParam).append(';');
            }
        };
        AdGifView ad = new AdGifView(context, 0);
        ad.setOnADWidgetClickListener(listener);
        ad.onClick(ad);
        BannerGifView banner = new BannerGifView(context, 0);
        banner.setOnADWidgetClickListener(listener);
        banner.onClick(banner);
        EndingCardGifView card = new EndingCardGifView(context, 0);
        card.setOnADWidgetClickListener(listener);
        card.onClick(card);
        // Expected in call order: AdGifView reports 8, BannerGifView 1 and EndingCardGifView 3,
        // with storeParam equal to area each time.
        assertEquals("8/8;1/1;3/3;", got.toString());

        final StringBuilder button = new StringBuilder(); // a tap on the banner's install button is no shake
        BannerBtnAdInstallView install = new BannerBtnAdInstallView(context);
        // The install view has its own listener setter, and the lambda records only angle and
        // speed as "angle/speed".
        install.setOnAWClickListener((view, analysis) -> button.append(analysis.angle).append('/').append(analysis.speed));
        install.performClick();
        assertEquals("-1.0/-1.0", button.toString());
    }
}
