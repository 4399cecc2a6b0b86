/*
 * Template widget that reads two image sources from the template and then shows one of two bitmaps
 * it is given. The state1Src and state2Src attributes are kept only as strings and are never
 * loaded here. Callers fetch the images, pass them in through setStateBitmaps, and pick one with
 * showState1Src or showState2Src.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Bitmap;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;

/** Template widget: an image with two states (such as muted / sound on); the template names each state's image. */
public class NStateImage extends NativeViewBase {

    public static class Builder implements ViewBase.IBuilder {
        public static final int VIEW_ID = 8003;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NStateImage(context, viewCache);
        }
    }

    private final NativeImageImp mImageView;
    private final int mState1SrcId;
    private final int mState2SrcId;
    private String mState1Src;
    private String mState2Src;
    private Bitmap[] mStateBitmaps;

    public NStateImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mImageView = new NativeImageImp(context.forViewConstruction());
        __mNative = mImageView;
        // Attribute ids are looked up once by name, so setAttribute can compare keys as ints.
        mState1SrcId = context.getStringLoader().getStringId("state1Src", false);
        mState2SrcId = context.getStringLoader().getStringId("state2Src", false);
    }

    public String getState1Src() {
        return mState1Src;
    }

    public String getState2Src() {
        return mState2Src;
    }

    public void setStateBitmaps(Bitmap[] bitmaps) {
        mStateBitmaps = bitmaps;
    }

    public void showState1Src() {
        showState(0);
    }

    public void showState2Src() {
        showState(1);
    }

    private void showState(int index) {
        // A null array, or one too short, leaves the image unchanged; for example, with a single
        // bitmap, showState2Src does nothing.
        if (mStateBitmaps != null && index < mStateBitmaps.length) {
            mImageView.setImageBitmap(mStateBitmaps[index]);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The base widget gets each key first; only keys it rejects are checked against the two
        // state ids, and any other key still returns false.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == mState1SrcId) {
                mState1Src = value;
            } else if (key == mState2SrcId) {
                mState2Src = value;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }
}
