package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** A Kuaishou feed ad as the game gets it: holds the ad's feed view. */
public class KsNativeExpressView extends VivoNativeExpressView {

    public KsNativeExpressView(Context context, View feedView) {
        super(context);
        addView(feedView);
    }
}
