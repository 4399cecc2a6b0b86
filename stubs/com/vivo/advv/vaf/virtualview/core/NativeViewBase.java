// Stand-in for the template engine's native-widget view (a repackaged VirtualView, not served): a template view that a subclass shows with its own Android view (__mNative).
package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.framework.VafContext;

public class NativeViewBase extends ViewBase {
    public NativeViewBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }
}
