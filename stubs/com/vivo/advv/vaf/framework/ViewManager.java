// Stand-in for the template engine's view manager (a repackaged VirtualView, not served): converts rp sizes.
package com.vivo.advv.vaf.framework;

import android.content.Context;

public class ViewManager {
    private static final double RP_SCREEN_WIDTH = 750.0;
    private final Context mContext;

    public ViewManager(Context context) {
        this.mContext = context;
    }

    public int rp2px(double rpValue) {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        return (int) (rpValue * screenWidth / RP_SCREEN_WIDTH + 0.5);
    }
}
