/*
 * A WebView subclass that, whichever constructor is used, turns on JavaScript and DOM storage and
 * makes pages lay out to their viewport and open zoomed out to fit the view width.
 */
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The ads SDK's base WebView: scripts and DOM storage on, pages fit the view. */
public class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        super(context);
        setUp();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    /**
     * Runs after super in every constructor, so views built in code or inflated from XML get the
     * same settings.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setUp() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
