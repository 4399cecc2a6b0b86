/*
 * Decides, for each navigation in an ad's web view, whether the WebView loads it or the system
 * handles it. http and https stay in the page, and any other scheme is sent out as an ACTION_VIEW
 * intent. The remaining constructor arguments are only stored, for subclasses.
 */
package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;

/** Client of the ad's H5 pages: web pages load in place, other schemes (deeplinks) go to the app that handles them. */
public class HtmlWebViewClient extends WebViewClient {
    protected final Context mContext;
    protected final CommonWebView mWebView;
    protected final View mContentView;
    protected final boolean isH5Style;
    protected final boolean isRewardVideo;
    protected final ADItemData mAdItemData;

    public HtmlWebViewClient(Context context, CommonWebView webView, View contentView, boolean isH5Style,
                             boolean isRewardVideo, ADItemData adItemData) {
        this.mContext = context;
        this.mWebView = webView;
        this.mContentView = contentView;
        this.isH5Style = isH5Style;
        this.isRewardVideo = isRewardVideo;
        this.mAdItemData = adItemData;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself; a null URL also takes this path.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because mContext may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception ignored) {
        }
        // True even when no app handled the intent, so the WebView never tries to load that scheme
        // itself.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
