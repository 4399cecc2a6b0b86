/*
 * Template widget whose native view is a VivoRatingBar; callers set the score through setRating.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import com.vivo.ad.video.video.VivoRatingBar;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Template widget: the app's score as a row of stars. */
public class NRating extends NativeViewBase {

    public static class Builder implements ViewBase.IBuilder {
        /**
         * The id the template engine uses to pick this widget's builder.
         */
        public static final int VIEW_ID = 8002;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NRating(context, viewCache);
        }
    }

    private final VivoRatingBar mRatingBar;

    public NRating(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mRatingBar = new VivoRatingBar(context.forViewConstruction());
        __mNative = mRatingBar;
    }

    public void setRating(float rating) {
        // Passes the score straight to the rating bar, which draws it as stars.
        mRatingBar.setRating(rating);
    }
}
