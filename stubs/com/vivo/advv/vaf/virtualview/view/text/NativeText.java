// Stand-in for the template engine's text view (a repackaged VirtualView, not served): a template text shown by a TextView.
package com.vivo.advv.vaf.virtualview.view.text;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

public class NativeText extends NativeViewBase {
    public static class Builder implements ViewBase.IBuilder {
        public static final int VIEW_ID = 2;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeText(context, viewCache);
        }
    }

    private final TextView mTextView;
    private boolean mClick2;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mTextView = new TextView(context.forViewConstruction());
        __mNative = mTextView;
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /** Whether the template marks the text as a second tap target (set by its "click2" attribute). */
    public boolean isClick2() {
        return mClick2;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == StringLoader.STR_ID_text) {
            setText(value);
            return true;
        } else if (key == StringLoader.STR_ID_textColor) {
            mTextView.setTextColor(Color.parseColor(value));
            return true;
        }
        return super.setAttribute(key, value);
    }

    @Override
    public boolean setAttribute(int key, int value) {
        if (key == StringLoader.STR_ID_click2) {
            mClick2 = value != 0;
            return true;
        }
        return super.setAttribute(key, value);
    }

    @Override
    public boolean setAttribute(int key, float value) {
        if (key == StringLoader.STR_ID_textSize) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
            return true;
        }
        return super.setAttribute(key, value);
    }
}
