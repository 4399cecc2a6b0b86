package com.vivo.ic.webview;

import android.content.Context;

/** A web view inside a scroll view that tells its listener when its own scrolling hits an edge. */
public class NestedScrollWebView extends CommonWebView {

    public interface OnOverScrollListener {
        void onOverScrolled(NestedScrollWebView view, boolean clampedY);
    }

    private OnOverScrollListener mListener;

    public NestedScrollWebView(Context context) {
        super(context);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mListener != null) {
            mListener.onOverScrolled(this, clampedY);
        }
    }
}
