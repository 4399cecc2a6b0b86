// Stand-in for the template engine's context (a repackaged VirtualView, not served): holds the Android context that the template's views are built with.
package com.vivo.advv.vaf.framework;

import android.content.Context;

public class VafContext {
    private final Context context;
    private final ViewManager viewManager;

    public VafContext(Context context) {
        this.context = context;
        this.viewManager = new ViewManager(context);
    }

    /** The context to build the template's native views with. */
    public Context forViewConstruction() {
        return context;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }
}
