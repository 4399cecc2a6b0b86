// Stand-in for the template engine's container (a repackaged VirtualView, not served): the Android view that shows a built template.
package com.vivo.advv.vaf.virtualview.core;

import android.content.Context;
import android.widget.FrameLayout;

public class Container extends FrameLayout implements IContainer {
    private ViewBase mView;

    public Container(Context context) {
        super(context);
    }

    public void setVirtualView(ViewBase view) {
        removeAllViews();
        mView = view;
        if (view != null && view.getNativeView() != null) {
            addView(view.getNativeView(), new LayoutParams(view.mLayoutWidth, view.mLayoutHeight));
        }
    }

    @Override
    public ViewBase getVirtualView() {
        return mView;
    }

    @Override
    public void destroy() {
        setVirtualView(null);
    }
}
