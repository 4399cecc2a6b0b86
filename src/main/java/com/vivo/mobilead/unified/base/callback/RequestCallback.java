/*
 * Result of an ad request: the ads with their remaining time, or an AdError.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

import java.util.List;

public interface RequestCallback {
    void onSuccess(List<ADItemData> adItemDatas, long remainTime);

    void onFailed(AdError error);
}
