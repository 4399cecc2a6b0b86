package com.vivo.mobilead.unified.base.dynamic;

import com.vivo.ad.model.ShakeData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** A tap, slide or shake on a dynamic (template) ad view's action button. */
public interface DynamicInteractionListener {
    void onClick(ViewBase view, boolean withAnim, String deeplink, int absLeft, int absTop, int pointChange, int dealZone);

    void onSlide(ViewBase view, boolean withAnim, String deeplink, int direction, double speed,
                 int absLeft, int absTop, int pointChange, int dealZone);

    void onShake(ViewBase view, ShakeData shakeData, boolean withAnim);
}
