package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.util.JumpUtil;

/**
 * A reward video's web page: the ad's landing page (smart H5) or its interactive page. It loads ahead, paused,
 * until it is displayed; load, progress and errors go to the callback. On the interactive page a tap that leaves
 * the page opens the ad (JumpUtil) and is told to the callback as a click.
 */
public class RewardWebView extends CommonWebView {
    private RewardWebViewCallback webCallback;
    private ADItemData adItemData;
    private String sourceAppend;
    private BackUrlInfo backUrlInfo;
    private int interfaceVersion;
    private int renderType;
    private boolean smartH5;
    private int from;
    private int preloadFlag = 1;
    private String pageUrl;

    public RewardWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (preloadFlag != 0) {
                    onPause();
                }
                if (webCallback != null) {
                    webCallback.onFinish(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webCallback != null) {
                    webCallback.onError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (smartH5 || TextUtils.equals(url, pageUrl)) {
                    return false;
                }
                adClick();
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webCallback != null) {
                    webCallback.onProgress();
                }
            }
        });
    }

    public void setWebCallback(RewardWebViewCallback webCallback) {
        this.webCallback = webCallback;
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /** 0: the page is on screen; else it loads ahead and waits, paused. */
    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    /** Loads the ad's page: the landing page for smart H5, else the interactive page. */
    public void setData(ADItemData adItemData, String sourceAppend, BackUrlInfo backUrlInfo, int interfaceVersion, int renderType) {
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
        this.backUrlInfo = backUrlInfo;
        this.interfaceVersion = interfaceVersion;
        this.renderType = renderType;
        if (adItemData == null) {
            pageUrl = null;
        } else if (smartH5) {
            pageUrl = adItemData.getLinkUrl();
        } else {
            pageUrl = adItemData.getInteractInfo() == null ? null : adItemData.getInteractInfo().getInteractUrl();
        }
        if (TextUtils.isEmpty(pageUrl)) {
            if (webCallback != null) {
                webCallback.onError();
            }
            return;
        }
        loadUrl(pageUrl);
    }

    /** The page is on screen now: it runs. */
    public void notifyPageDisplay() {
        if (preloadFlag == 0) {
            resume();
        }
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    private void adClick() {
        Analysis analysis = new Analysis().setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType())
                .setBackUrlInfo(backUrlInfo).setInterfaceVersion(interfaceVersion).setRenderType(renderType)
                .setDfrom(from).setNative(this).setTriggerAction(Constants.TriggerAction.CLICK);
        JumpUtil.dealClick(getContext(), adItemData, analysis);
        if (webCallback != null) {
            webCallback.onClick(1, true, Constants.TriggerAction.CLICK);
        }
    }
}
