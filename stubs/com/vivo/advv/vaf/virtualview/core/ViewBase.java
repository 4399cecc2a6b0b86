// Stand-in for the template engine's view (a repackaged VirtualView, not served): one view of a built template, shown by a native Android view, with its name, action, visibility and click event.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.vivo.advv.TextUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

public class ViewBase {
    /** Makes a view of one type for a template. */
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;

    protected final VafContext mContext;
    protected final ViewCache mViewCache;
    protected View __mNative;
    protected ViewBase mParent;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected int mVisibility = VISIBLE;
    protected boolean mClickable;
    protected boolean mAutoDL;
    protected int mLayoutWidth = -2;
    protected int mLayoutHeight = -2;
    protected float mScaleFactor = 1f;

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public View getNativeView() {
        return __mNative;
    }

    /** This view when it has that name; a layout also looks among its views. */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public int getVisibility() {
        return mVisibility;
    }

    /** 0 invisible, 1 visible, 2 gone. */
    public void setVisibility(int visibility) {
        mVisibility = visibility;
        if (__mNative != null) {
            __mNative.setVisibility(visibility == VISIBLE ? View.VISIBLE : visibility == GONE ? View.GONE : View.INVISIBLE);
        }
    }

    /** Whether the view shows: it and every layout around it are visible. */
    public boolean decideFinalVisibility() {
        return mVisibility == VISIBLE && (mParent == null || mParent.decideFinalVisibility());
    }

    public void setBackgroundImg(Bitmap bitmap) {
        if (__mNative != null) {
            __mNative.setBackground(new BitmapDrawable(__mNative.getResources(), bitmap));
        }
    }

    /** Paints the background with {@code paint} (a shader that repeats an image). */
    public void setShaderPaint(Paint paint) {
        if (__mNative != null) {
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.getPaint().set(paint);
            __mNative.setBackground(drawable);
        }
    }

    public int getComMeasuredWidth() {
        return __mNative == null ? 0 : __mNative.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        return __mNative == null ? 0 : __mNative.getMeasuredHeight();
    }

    public int rp2px(double rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    /**
     * A ${...} value is kept here as a literal string and never put in the view cache, unlike
     * VirtualView, which binds such expressions to data.
     */
    public boolean setAttribute(int key, String value) {
        switch (key) {
            case StringLoader.STR_ID_name:
                mName = value;
                return true;
            case StringLoader.STR_ID_action:
                mAction = value;
                return true;
            case StringLoader.STR_ID_actionParam:
                mActionParam = value;
                return true;
            case StringLoader.STR_ID_background:
                if (__mNative != null && !TextUtils.isEmpty(value)) {
                    __mNative.setBackgroundColor(Color.parseColor(value));
                }
                return true;
            default:
                return false;
        }
    }

    public boolean setAttribute(int key, int value) {
        switch (key) {
            case StringLoader.STR_ID_visibility:
                mVisibility = value;
                return true;
            case StringLoader.STR_ID_flag:
                mClickable = value != 0;
                return true;
            case StringLoader.STR_ID_autoDL:
                mAutoDL = value != 0;
                return true;
            default:
                return setSize(key, value);
        }
    }

    /**
     * This stub uses plain int and float sizes as pixels, unlike VirtualView, which converts them
     * from dp and keeps pixels for setPXAttribute.
     */
    public boolean setAttribute(int key, float value) {
        return setSize(key, (int) value);
    }

    public boolean setPXAttribute(int key, int value) {
        return setSize(key, value);
    }

    public boolean setRPAttribute(int key, int value) {
        return setSize(key, rp2px(value));
    }

    public boolean setRPAttribute(int key, float value) {
        return setSize(key, rp2px(value));
    }

    private boolean setSize(int key, int px) {
        if (key == StringLoader.STR_ID_layoutWidth) {
            mLayoutWidth = px;
        } else if (key == StringLoader.STR_ID_layoutHeight) {
            mLayoutHeight = px;
        } else {
            return false;
        }
        return true;
    }

    /** All attributes are set: the view takes its visibility and, when it has an action or is clickable, reports taps. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
        setVisibility(mVisibility);
        if (__mNative != null && (mClickable || !TextUtils.isEmpty(mAction))) {
            __mNative.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mContext.getEventManager().emitEvent(EventManager.TYPE_Click, new EventData(ViewBase.this, findContainer(v), v, event));
                    }
                    return true;
                }
            });
        }
    }

    private static IContainer findContainer(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof IContainer)) {
            parent = parent.getParent();
        }
        return (IContainer) parent;
    }
}
