package com.vivo.ad.view;

import android.content.Context;

/** An ad's root layout that hands its clicks, with the touch point, to an OnADWidgetItemClickListener. */
public class RelativeRootView extends ClickRelativeLayout {

    public RelativeRootView(Context context) {
        super(context);
    }
}
