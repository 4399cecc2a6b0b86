// Stand-in for the GDT ad SDK's self-rendered ad (ad service, not rebuilt; the stand-in loader never makes one).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgList();

    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();

    void bindAdToView(Context context, ViewGroup container, List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);
}
