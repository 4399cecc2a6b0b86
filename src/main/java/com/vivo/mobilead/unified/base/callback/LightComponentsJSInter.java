/*
 * Passes events raised by script in a web view to a native LightComponentsListener: close, a click
 * with an index, and load finished. Each method forwards the event only when a listener was given
 * at construction, then logs a debug line whether or not it forwarded.
 */
package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class LightComponentsJSInter {

    private static final String TAG = null;
    private Context mContext;
    private LightComponentsWebView lightComponentsWebView;
    private LightComponentsListener mLightComponentsListener;

    public LightComponentsJSInter(Context mContext, LightComponentsWebView lightComponentsWebView, LightComponentsListener mLightComponentsListener) {
        this.mContext = mContext;
        this.lightComponentsWebView = lightComponentsWebView;
        this.mLightComponentsListener = mLightComponentsListener;
    }

    /**
     * Marks the method as callable from page script; Android runs such calls on a WebView
     * background thread, so the listener may be called off the main thread.
     */
    @JavascriptInterface
    public void onClose() {
        if (mLightComponentsListener != null) {
            mLightComponentsListener.onClose();
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 138));
    }

    @JavascriptInterface
    public void commonClick(int index) {
        if (mLightComponentsListener != null) {
            // A fresh Analysis is made for each click and given the stored web view through
            // setNative, so the listener receives the index together with that view.
            Analysis analysis = new Analysis().setNative(lightComponentsWebView);
            mLightComponentsListener.commonClick(index, analysis);
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 110) + index);
    }

    @JavascriptInterface
    public void onLoadFinish() {
        if (mLightComponentsListener != null) {
            mLightComponentsListener.onLoadFinish();
        }
        Logger.d(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 171));
    }

}
