package com.vivo.ic.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view around a web view: it scrolls itself while the block above the web view shows or the web view
 * has reached its edge, and leaves the gesture to the web view otherwise.
 */
public class WebViewScrollView extends ScrollView {
    private boolean mWebViewOnTop = true;
    private boolean mRecLayoutShow = true;

    public WebViewScrollView(Context context) {
        super(context);
    }

    public void setIsWebViewOnTop(boolean onTop) {
        mWebViewOnTop = onTop;
    }

    public void setIsRecLayoutShow(boolean show) {
        mRecLayoutShow = show;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (mRecLayoutShow || mWebViewOnTop) && super.onInterceptTouchEvent(ev);
    }
}
