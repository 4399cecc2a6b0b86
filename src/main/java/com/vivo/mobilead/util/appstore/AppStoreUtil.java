/*
 * Gives an ad item a random app-store callback ID when its config asks for status tracking. A
 * nonzero in-page or not-in-page setting triggers it. So does a first click-reward style whose
 * triggering behavior is above 10, but only when the item still has no ID. Each ID is a random
 * UUID string with a decoded substring stripped out.
 */
package com.vivo.mobilead.util.appstore;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.RetentionPopWinStyleConfig;

import java.util.List;
import java.util.UUID;

import codec.text.bytes.util.support.StringDecoder2;

public class AppStoreUtil {

    public static String getRandomGenerationId() {
        byte[] bytes = new byte[]{};
        // A new value every call, so every item gets its own callback ID.
        return UUID.randomUUID().toString().replace(StringDecoder2.decode(bytes, 253), "");
    }

    public static void setAppStoreCallBackId(ADItemData aDItemData) {
        if (aDItemData == null || aDItemData.getAdConfig() == null) {
            return;
        }
        AdConfig adConfig2 = aDItemData.getAdConfig();
        int inAdPage = adConfig2.getInAdPage();
        int notInAdPage = adConfig2.getNotInAdPage();
        // When either setting is nonzero, any ID the item already had is replaced.
        if (inAdPage != 0 || notInAdPage != 0) {
            aDItemData.setAppStoreStatusCallbackId(getRandomGenerationId());
        }
        // Runs only if no ID is set yet, whether from an earlier call or from the step above.
        if (TextUtils.isEmpty(aDItemData.getAppStoreStatusCallbackId())) {
            List<RetentionPopWinStyleConfig> clickRewardStyleList = aDItemData.getAdConfig().getClickRewardStyleList();
            if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                RetentionPopWinStyleConfig retentionPopWinStyleConfig = clickRewardStyleList.get(0);
                // A first style with triggering behavior 11 gets an ID, while 10 does not. Later
                // styles in the list are not checked.
                if (retentionPopWinStyleConfig != null && retentionPopWinStyleConfig.getTriggeringBehavior() > 10) {
                    aDItemData.setAppStoreStatusCallbackId(getRandomGenerationId());
                }
            }
        }

    }
}
