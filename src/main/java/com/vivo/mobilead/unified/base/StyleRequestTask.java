package com.vivo.mobilead.unified.base;

import android.content.res.Configuration;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.model.DynamicInfo;

import java.util.concurrent.Callable;

/**
 * Prepares an ad's dynamic style (a server template) for the screen's orientation, on a worker thread; the
 * wrap waits for its DynamicInfo within the time left. The template engine of this build (stubs/com/vivo/advv)
 * loads no templates, so no dynamic view is built: the answer is null and the ad shows in the native view.
 */
public class StyleRequestTask implements Callable<DynamicInfo> {
    private ADItemData adItemData;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public static StyleRequestTask build() {
        return new StyleRequestTask();
    }

    public StyleRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    public StyleRequestTask setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    @Override
    public DynamicInfo call() {
        StyleData styleData = adItemData == null ? null : adItemData.getStyleData();
        if (styleData == null) {
            return null;
        }
        styleData.setStyleDirection(orientation == Configuration.ORIENTATION_LANDSCAPE ? StyleData.LANDSCAPE : StyleData.PORTRAIT);
        styleData.setLoadSuccess(false);
        return null;
    }
}
