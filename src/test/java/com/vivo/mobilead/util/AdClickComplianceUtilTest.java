/*
 * Checks that AdClickComplianceUtil decides clickability from the clickableCtl bitmask in the ad's
 * adConfig, and falls back to per-ad-type defaults when adConfig is absent. The ad helper builds
 * each ad from minimal JSON and adds adConfig only when a mask is given.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdClickComplianceUtilTest {

    private static ADItemData ad(int adType, Integer clickableCtl) throws Exception {
        JSONObject json = new JSONObject().put("adType", adType);
        if (clickableCtl != null) {
            json.put("adConfig", new JSONObject().put("clickableCtl", clickableCtl));
        }
        return new ADItemData(json);
    }

    @Test
    public void theServerBitmaskDecidesWhichAreaMayClick() throws Exception {
        // bit 1 banner, bit 3 end card, bit 7 video, bit 8 the ad's area
        ADItemData bannerOnly = ad(1, 0b1);
        assertTrue(AdClickComplianceUtil.isBannerClickable(bannerOnly));
        assertFalse(AdClickComplianceUtil.isAreaClickable(bannerOnly));
        // isAreaClickView goes by the area set on Analysis: under mask 0b1, area 8 passes and area
        // 1 does not.
        assertTrue(AdClickComplianceUtil.isAreaClickView(new Analysis().setArea(8), bannerOnly));
        assertFalse(AdClickComplianceUtil.isAreaClickView(new Analysis().setArea(1), bannerOnly));

        View endingCard = new View(RuntimeEnvironment.getApplication());
        // The view's tag holds its area number, here 3 for the end card.
        endingCard.setTag(3);
        // Interception is false when the tagged area's bit is set, as in 0b100, and true when it
        // is not, as in 0b1.
        assertFalse(AdClickComplianceUtil.isInterceptClickView(endingCard, ad(1, 0b100)));
        assertTrue(AdClickComplianceUtil.isInterceptClickView(endingCard, bannerOnly));
    }

    @Test
    public void withoutServerSettingsAVideoAdsVideoMayNotClick() throws Exception {
        // no AdConfig: every area may click, except the video of a video ad (type 4) and of a reward ad (type 9)
        assertTrue(AdClickComplianceUtil.isBannerClickable(ad(4, null)));
        assertTrue(AdClickComplianceUtil.isVideoClickable(ad(1, null)));
        assertFalse(AdClickComplianceUtil.isVideoClickable(ad(9, null)));
    }
}
