/*
 * Shows an ad's light-component page in a WebView with a transparent background, drawn above its
 * sibling views. setData installs a web client that reports page-load errors against the current
 * ad and the given source. setLightComponentsListener exposes a JavaScript bridge that forwards
 * page calls to the listener. Each constructor runs init, so appearance is set before any data
 * arrives.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJSInter;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.web.HtmlWebViewClient;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class LightComponentsWebView extends CommonWebView implements S9View {

    private ADItemData mAdItemData;
    private LightComponentsListener mLightComponentsListener;

    private String firstText;
    private String secondText;
    private String thirdText;

    public LightComponentsWebView(Context context) {
        super(context);
        firstText = StringDecoder.decode(new byte[]{}, 144);
        secondText = StringDecoder.decode(new byte[]{}, 2);
        thirdText = StringDecoder2.decode(new byte[]{}, 145);
        init();
    }

    private void init() {
        // Colour 0 is fully transparent ARGB, so whatever lies behind this view shows through
        // transparent parts of the page.
        setBackgroundColor(0);
        // Moves this view to the top of its parent's drawing order, so it draws over its siblings.
        bringToFront();
    }

    public void setData(ADItemData adItemData, final String source) {
        this.mAdItemData = adItemData;
        // A null ad still clears the stored ad, but no new client is installed.
        if (adItemData == null) {
            return;
        }
        setWebViewClient(new HtmlWebViewClient(getContext(), this, this,
                adItemData.isH5Style(), false, adItemData) {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Reads the field when the error happens, not the argument, so a later setData
                // call changes which ad is reported; source stays the value captured here.
                ReportUtil.reportLightComponentsError(LightComponentsWebView.this.mAdItemData, source, 1);
            }
        });
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.mLightComponentsListener = listener;
        // A null listener adds no bridge, so the page gets no interface to call.
        if (listener != null) {
            addJavascriptInterface(new LightComponentsJSInter(getContext(), this, this.mLightComponentsListener),
                    StringDecoder.decode(new byte[]{}, 163));
        }
    }

    public LightComponentsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstText = StringDecoder2.decode(new byte[]{}, 44);
        secondText = StringDecoder2.decode(new byte[]{}, 52);
        thirdText = StringDecoder.decode(new byte[]{}, 224);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        firstText = StringDecoder2.decode(new byte[]{}, 101);
        secondText = StringDecoder2.decode(new byte[]{}, 70);
        thirdText = StringDecoder2.decode(new byte[]{}, 38);
        init();
    }

}
