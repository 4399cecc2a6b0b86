/*
 * A frame layout that stacks a full-size image under a full-size text label and can clip both to a
 * rounded rectangle with its own radius for each corner. The IView methods pass the virtual-view
 * framework's measure and layout calls straight to the standard View methods. The other setters
 * pass styling through to the label or to the image. The radius setters only store values, which
 * take effect the next time draw runs.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import app.base.impl.transport.log.Logger;

import java.io.File;

import codec.text.bytes.util.support.StringDecoder;

public class InstallView extends FrameLayout implements IView {
    private NativeImageImp mPic;
    private TextView mTv;

    /**
     * Corner radii start at zero; while all four are zero, draw skips clipping.
     */
    private int mBorderTopLeftRadius = 0;
    private int mBorderTopRightRadius = 0;
    private int mBorderBottomLeftRadius = 0;
    private int mBorderBottomRightRadius = 0;

    /**
     * The path and rectangle are reused on every clipped draw, so no objects are allocated per
     * frame.
     */
    private Path mPath = new Path();
    private RectF mRectF = new RectF();

    public static final String TAG = null;

    public InstallView(Context context) {
        super(context);
        mPic = new NativeImageImp(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The image is added first so it sits beneath the label; FIT_XY stretches it to fill the
        // view whatever its aspect ratio.
        addView(mPic, params);
        mPic.setScaleType(ImageView.ScaleType.FIT_XY);

        mTv = new TextView(context);
        // The transparent label background lets the image show through; setTvBg can replace it.
        mTv.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tvParams.gravity = Gravity.CENTER;
        addView(mTv, tvParams);

        // Clears the will-not-draw flag that a layout has by default, so the framework goes
        // through this view's draw, where the corner clipping happens.
        setWillNotDraw(false);
    }

    @Override public void comLayout(int i, int i1, int i2, int i3) {
        layout(i, i1, i2, i3);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            if (mBorderTopLeftRadius == 0 && mBorderTopRightRadius == 0 &&
                    mBorderBottomLeftRadius == 0 && mBorderBottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }

            // The clip uses the measured size, not the laid-out size. Radii go in the order
            // addRoundRect expects: top-left, top-right, bottom-right, bottom-left, each as an x
            // and y pair. A top-left radius of 8 with the rest zero rounds only that corner, with
            // an 8 by 8 arc.
            mRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mPath.reset();
            mPath.addRoundRect(mRectF,
                    new float[]{mBorderTopLeftRadius, mBorderTopLeftRadius,
                            mBorderTopRightRadius, mBorderTopRightRadius,
                            mBorderBottomRightRadius, mBorderBottomRightRadius,
                            mBorderBottomLeftRadius, mBorderBottomLeftRadius},
                    Path.Direction.CCW);

            // Saving before the clip and restoring after it keeps the clip from applying to
            // whatever the parent draws next.
            canvas.save();
            canvas.clipPath(mPath);
            super.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            // An exception while drawing is logged with its message and does not propagate.
            Logger.w(StringDecoder.decode(new byte[]{}, 197), "" + e.getMessage());
        }

    }

    /**
     * Reports the size from the last measure pass, so it is only meaningful after measureComponent
     * has run.
     */
    @Override public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpecD, int heightMeasureSpecD) {
        measure(widthMeasureSpecD, heightMeasureSpecD);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBorderBottomLeftRadius(int rect) {
        mBorderBottomLeftRadius = rect;
    }

    public void setBorderBottomRightRadius(int rect) {
        mBorderBottomRightRadius = rect;
    }

    public void setBorderTopLeftRadius(int rect) {
        mBorderTopLeftRadius = rect;
    }

    public void setBorderTopRightRadius(int rect) {
        mBorderTopRightRadius = rect;
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        mTv.setEllipsize(where);
    }

    public void setGravity(int gravity) {
        mTv.setGravity(gravity);
    }

    public void setLineSpacing(float add, float mult) {
        mTv.setLineSpacing(add, mult);
    }

    public void setLines(int lines) {
        mTv.setLines(lines);
    }

    public void setMaxEms(int maxEms) {
        mTv.setMaxEms(maxEms);
    }

    public void setMaxHeight(int maxheight) {
        mTv.setMaxHeight(maxheight);
    }

    public void setMaxLines(int maxlines) {
        mTv.setMaxLines(maxlines);
    }

    public void setMaxWidth(int maxwidth) {
        mTv.setMaxWidth(maxwidth);
    }

    public void setPaintFlags(int flags) {
        mTv.setPaintFlags(flags);
    }

    public void setPicBg(Bitmap bmp) {
        mPic.setImageBitmap(bmp);
    }

    /**
     * The image content comes from the byte array or the cached file through
     * NativeImageImp.decode2Src.
     */
    public void setPicBg(byte[] res, File cachedFile) {

        mPic.decode2Src(res,cachedFile);
    }

    /**
     * Replaces the FIT_XY default set in the constructor.
     */
    public void setScaleType(ImageView.ScaleType fitXy) {
        mPic.setScaleType(fitXy);
    }

    public void setText(CharSequence s) {
        mTv.setText(s);
    }

    public void setTextColor(int color) {
        mTv.setTextColor(color);
    }

    /**
     * The unit and size go straight to TextView.setTextSize, so the first argument is a TypedValue
     * unit constant.
     */
    public void setTextSize(int complexUnitPx, float px2sp) {
        mTv.setTextSize(complexUnitPx, px2sp);
    }

    public void setTvBg(int intBg) {
        mTv.setBackgroundColor(intBg);
    }

    public void setTypeface(Typeface typeface, int textStyle) {
        mTv.setTypeface(typeface, textStyle);
    }
}
