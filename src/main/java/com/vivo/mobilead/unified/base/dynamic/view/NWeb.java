/*
 * Template widget whose native view is a RewardWebView. Nearly every method passes its argument or
 * call straight to that web view, so page loading, display and lifecycle follow the web view. The
 * interact and mute flags are kept on this widget only and are not passed to the web view.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebView;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;

/** Template widget: the reward video's landing page (smart H5 or interactive page), shown by a RewardWebView. */
public class NWeb extends NativeViewBase {

    public static class Builder implements ViewBase.IBuilder {
        /**
         * The id the template engine uses to pick this widget's builder.
         */
        public static final int VIEW_ID = 8005;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NWeb(context, viewCache);
        }
    }

    private final RewardWebView mWebView;
    private boolean mInteract;
    private boolean mMute;

    public NWeb(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mWebView = new RewardWebView(context.forViewConstruction());
        __mNative = mWebView;
    }

    public void setWebCallback(RewardWebViewCallback callback) {
        mWebView.setWebCallback(callback);
    }

    /**
     * Forwards the ad and its page settings to the web view in one call.
     */
    public void setData(ADItemData adItemData, String sourceAppend, BackUrlInfo backUrlInfo, int interfaceVersion, int renderType) {
        mWebView.setData(adItemData, sourceAppend, backUrlInfo, interfaceVersion, renderType);
    }

    public void setSmartH5(boolean smartH5) {
        mWebView.setSmartH5(smartH5);
    }

    /** Whether the page is the ad's interactive page rather than its landing page. */
    public void setInteract(boolean interact) {
        mInteract = interact;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setFrom(int from) {
        mWebView.setFrom(from);
    }

    public void setPreloadFlag(int preloadFlag) {
        mWebView.setPreloadFlag(preloadFlag);
    }

    /**
     * Tells the web view that its page is now displayed.
     */
    public void notifyPageDisplay() {
        mWebView.notifyPageDisplay();
    }

    /**
     * pause, resume and destroy are passed on unchanged, for the host to call in step with its own
     * lifecycle.
     */
    public void pause() {
        mWebView.pause();
    }

    public void resume() {
        mWebView.resume();
    }

    public void destroy() {
        mWebView.destroy();
    }
}
