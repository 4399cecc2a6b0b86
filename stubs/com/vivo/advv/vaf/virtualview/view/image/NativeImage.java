// Stand-in for the template engine's image view (a repackaged VirtualView, not served): a template image shown by a NativeImageImp; its src is the template's.
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

public class NativeImage extends NativeViewBase {
    public static class Builder implements ViewBase.IBuilder {
        public static final int VIEW_ID = 3;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeImage(context, viewCache);
        }
    }

    private final NativeImageImp mImageView;
    private String mSrc;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mImageView = new NativeImageImp(context.forViewConstruction());
        __mNative = mImageView;
    }

    public String getSrc() {
        return mSrc;
    }

    public void setBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    /** Shows {@code drawable}; with {@code refresh} the view is laid out again for its size. */
    public void setImageDrawable(Drawable drawable, boolean refresh) {
        mImageView.setImageDrawable(drawable);
        if (refresh) {
            mImageView.requestLayout();
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == StringLoader.STR_ID_src) {
            mSrc = value;
            return true;
        }
        return super.setAttribute(key, value);
    }
}
