package com.vivo.mobilead.splash;

import android.content.Context;
import android.widget.FrameLayout;

/** The bottom bar of a splash container, holding the app's logo bar or the host's own view. */
public class CustomSplashBottomView extends FrameLayout {

    public CustomSplashBottomView(Context context) {
        super(context);
    }
}
