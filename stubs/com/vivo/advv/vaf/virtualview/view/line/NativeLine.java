// Stand-in for the template engine's line view (a repackaged VirtualView, not served): a template divider, a View in the line's colour.
package com.vivo.advv.vaf.virtualview.view.line;

import android.graphics.Color;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

public class NativeLine extends NativeViewBase {
    public static class Builder implements ViewBase.IBuilder {
        public static final int VIEW_ID = 4;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeLine(context, viewCache);
        }
    }

    public NativeLine(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // The whole view is filled with the colour, while the library's line view draws a stroke
        // with its own width, style and orientation.
        __mNative = new View(context.forViewConstruction());
        __mNative.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == StringLoader.STR_ID_color) {
            __mNative.setBackgroundColor(Color.parseColor(value));
            return true;
        }
        return super.setAttribute(key, value);
    }
}
