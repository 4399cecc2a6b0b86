package com.vivo.mobilead.splash;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** A splash ad's container: the ad's area and a bottom bar below it. */
public abstract class BaseSplashContainer extends LinearLayout {

    public BaseSplashContainer(Context context) {
        super(context);
    }

    public abstract FrameLayout getBottomContainer();

    public abstract RelativeLayout getContainerView();
}
