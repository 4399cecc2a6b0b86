/*
 * Decides whether a click on an ad region should go through, using a per-ad bit mask from
 * AdConfig.getClickableCtl. A region code (1, 3, 7 or 8) comes from an Analysis or a View tag and
 * selects a checker. Each checker tests the bit at that 1-based position. The isAreaClickView and
 * isInterceptClickView methods invert the result, returning true when the click should be blocked.
 * When the item or its config is missing, a per-region default applies instead.
 */
package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.model.Analysis;

import codec.text.bytes.util.support.StringDecoder2;
import app.base.impl.transport.log.Logger;

public class AdClickComplianceUtil {
    private static final String TAG = null;
    private static int getBit(int n, int n2) {
        Logger.log(StringDecoder2.decode(new byte[0], 223), Integer.toBinaryString(n) + StringDecoder2.decode(new byte[0], 29) + n2);
        // Shift binds weaker than minus and & weaker than shift, so this is (n >> (n2 - 1)) & 1.
        // For example, mask 5 (binary 101) gives 1 for region 1 and region 3 but 0 for region 8.
        return n >> n2 - 1 & 1;
    }

    /**
     * Returns true only for a known region whose bit is off; a null analysis or an unknown region
     * never blocks.
     */
    public static boolean isAreaClickView(Analysis obj, ADItemData aDItemData) {
        boolean z = false;
        if (obj != null) {
            boolean isAreaClickable;
            if (obj.area == 8) {
                isAreaClickable = isAreaClickable(aDItemData);
            } else if (obj.area == 7) {
                isAreaClickable = isVideoClickable(aDItemData);
            } else if (obj.area == 1) {
                isAreaClickable = isBannerClickable(aDItemData);
            } else if (obj.area == 3) {
                isAreaClickable = isEndingCardClickable(aDItemData);
            } else {
                return false;
            }
            if (!isAreaClickable) {
                z = true;
            }
        }
        return z;
    }

    public static boolean isAreaClickable(ADItemData aDItemData) {
        // Ads of type 2 default to not clickable when config is missing; all others default to
        // clickable.
        return (aDItemData == null || aDItemData.getAdType() != 2) ? commonClick(aDItemData, 8) : commonClick(aDItemData, 8, false);
    }

    public static boolean isBannerClickable(ADItemData aDItemData) {
        return commonClick(aDItemData, 1);
    }

    public static boolean isEnableClick(int n, int n2) {
        return AdClickComplianceUtil.getBit(n, n2) != 0;
    }

    public static boolean isEndingCardClickable(ADItemData aDItemData) {
        return commonClick(aDItemData, 3);
    }

    /**
     * Same mapping as isAreaClickView, but the region code is read from the view's Integer tag;
     * untagged views are never blocked.
     */
    public static boolean isInterceptClickView(View view, ADItemData aDItemData) {
        boolean z = false;
        if (view != null && (view.getTag() instanceof Integer)) {
            boolean isAreaClickable;
            int intValue = (Integer) view.getTag();
            if (intValue == 8) {
                isAreaClickable = isAreaClickable(aDItemData);
            } else if (intValue == 7) {
                isAreaClickable = isVideoClickable(aDItemData);
            } else if (intValue == 1) {
                isAreaClickable = isBannerClickable(aDItemData);
            } else if (intValue == 3) {
                isAreaClickable = isEndingCardClickable(aDItemData);
            } else {
                return false;
            }
            if (!isAreaClickable) {
                z = true;
            }
        }
        return z;
    }

    public static boolean isVideoClickable(ADItemData aDItemData) {
        boolean z = true;
        if (aDItemData != null) {
            boolean z2;
            if (aDItemData.getAdType() == 4 && aDItemData.getVideo() != null) {
                z2 = true;
            } else {
                z2 = false;
            }
            // Together with the line above, z is true only for ad type 9.
            if (aDItemData.getAdType() != 9) {
                z = false;
            }
            // Type 4 ads with a video, and type 9 ads, default to not clickable; a null item
            // defaults to clickable.
            if (z2 || z) {
                return commonClick(aDItemData, 7, false);
            }
        }
        return commonClick(aDItemData, 7);
    }

    private static boolean commonClick(ADItemData aDItemData, int n) {
        return AdClickComplianceUtil.commonClick(aDItemData, n, true);
    }

    /**
     * When a config exists its bit alone decides; bl is used only if the item or config is null.
     */
    private static boolean commonClick(ADItemData obj, int n, boolean bl) {
        if (obj != null) {
            AdConfig adConfig = obj.getAdConfig();
            if (adConfig != null) {
                return AdClickComplianceUtil.isEnableClick(adConfig.getClickableCtl(), n);
            }
        }
        return bl;
    }
}
