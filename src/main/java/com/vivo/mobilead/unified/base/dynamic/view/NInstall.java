/*
 * Template widget that puts an InstallView into the template as its native view. setText fills it
 * with the button text that AdItemDataUtil derives from the ad, so it can only be called once the
 * ad data is known.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.util.AdItemDataUtil;

/** Template widget: the ad's install button, shown by an InstallView with the ad's button text. */
public class NInstall extends NativeViewBase {

    public static class Builder implements ViewBase.IBuilder {
        /**
         * The id the template engine uses to pick this widget's builder.
         */
        public static final int VIEW_ID = 8001;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NInstall(context, viewCache);
        }
    }

    private final InstallView mInstallView;

    public NInstall(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mInstallView = new InstallView(context.forViewConstruction());
        __mNative = mInstallView;
    }

    public void setText(ADItemData adItemData) {
        // Uses the template's construction context for the helper that picks the text.
        mInstallView.setText(AdItemDataUtil.getBtnText(mContext.forViewConstruction(), adItemData));
    }
}
