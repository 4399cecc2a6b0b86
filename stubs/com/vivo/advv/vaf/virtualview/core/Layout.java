// Stand-in for the template engine's layout (a repackaged VirtualView, not served): a template view that holds other views, stacked in a FrameLayout.
package com.vivo.advv.vaf.virtualview.core;

import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike VirtualView, where Layout is abstract and draws its views without a native view of its
 * own, this stub stacks them in a FrameLayout.
 */
public class Layout extends ViewBase {
    public static class Builder implements ViewBase.IBuilder {
        public static final int VIEW_ID = 1;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new Layout(context, viewCache);
        }
    }

    private final List<ViewBase> mSubViews = new ArrayList<>();

    public Layout(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new FrameLayout(context.forViewConstruction());
    }

    public void addView(ViewBase view) {
        mSubViews.add(view);
        view.mParent = this;
        if (view.getNativeView() != null) {
            ((FrameLayout) __mNative).addView(view.getNativeView(), new FrameLayout.LayoutParams(view.mLayoutWidth, view.mLayoutHeight));
        }
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < mSubViews.size(); i++) {
            found = mSubViews.get(i).findViewBaseByName(name);
        }
        return found;
    }
}
