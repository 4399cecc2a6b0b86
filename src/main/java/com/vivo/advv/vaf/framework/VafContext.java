package com.vivo.advv.vaf.framework;

import android.content.Context;

/** Context of the template engine: the Android context its views are built with and its view manager. */
public class VafContext {
    private final Context mContext;
    private final ViewManager mViewManager;

    public VafContext(Context context) {
        this.mContext = context;
        this.mViewManager = new ViewManager(context);
    }

    public Context forViewConstruction() {
        return mContext;
    }

    public ViewManager getViewManager() {
        return mViewManager;
    }
}
