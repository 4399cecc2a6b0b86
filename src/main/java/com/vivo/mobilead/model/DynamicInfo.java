/*
 * Holds a rendered dynamic template view together with the VafContext it came with. Callers create
 * it with both values, read them back through the getters, and call destroy to tear the view down;
 * destroy clears no fields, so the getters still return the same references afterwards.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder2;

/**
 * 动态模板的模型
 *
 */
public class DynamicInfo {
    public static final String TAG = null;
    private VafContext mVafContext;
    private View mDynamicView;

    public DynamicInfo(VafContext vafContext, View rootView) {
        this.mVafContext = vafContext;
        this.mDynamicView = rootView;
    }

    public void destroy() {
        // Views that are not IContainer instances are left alone; only container views get their
        // destroy call.
        if (mDynamicView != null && mDynamicView instanceof IContainer) {
            IContainer container = (IContainer) mDynamicView;
            try {
                container.destroy();
            } catch (Exception e) {
                // Exceptions from the container's destroy are caught and logged as a warning with
                // their message, so they do not reach the caller.
                Logger.w(StringDecoder2.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 176) + e.getMessage());
            }
        }
    }

    public View getDynamicView() {
        return mDynamicView;
    }

    public VafContext getVafContext() {
        return mVafContext;
    }
}
