/*
 * Hosts a web page inside a host Activity for account login and payment flows. onCreate builds a
 * WebView with a progress bar and a hidden hint overlay, configures the WebView's clients, reads a
 * numeric mode from the launch params and loads the start URL. loadUrl attaches the JsBridge only
 * when isTrustedUrl accepts the URL, and every bridge call except close checks isTrustedUrl again
 * against currentUrl, which shouldOverrideUrlLoading updates on each network navigation. Login and
 * pay results reach LoginManager and PayManager through the bridge, and onDestroy calls
 * releaseSession so the mode's listener still gets an outcome when the page closes without one.
 */
package com.vivo.unionsdk.web;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account2.CookieSync;
import com.vivo.unionsdk.account2.LoginManager;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseActivityView;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class WebPageActivity extends BaseActivityView {

    /**
     * The three views are created in buildLayout; webView is set to null in onDestroy, so later
     * callbacks null-check it.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private TextView hintView;


    /**
     * Set by the bridge's clearHistory when given a nonzero argument, and consumed by the next
     * doUpdateVisitedHistory.
     */
    private boolean pendingHistoryClear;
    /**
     * Becomes true only in the login bridge callback; releaseSession reads it in mode 0 to decide
     * whether to report a failed login.
     */
    private boolean loggedIn;
    /**
     * The last URL that loadUrl accepted, with its extra parameter appended; the logout callback
     * syncs cookies for it again.
     */
    private String url;
    /**
     * Written by loadUrl and shouldOverrideUrlLoading on the UI thread and read by bridge methods,
     * which WebView calls on a thread of its own; volatile makes each write visible to those
     * reads.
     */
    private volatile String currentUrl;
    /**
     * Stays -1 unless setMode parses a number; releaseSession only acts on 0 (login) and 1 (pay).
     */
    private int mode = -1;
    private boolean exitOnBack = false;

    public WebPageActivity(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    // Static accessors used by the inner classes
    public static ProgressBar getProgressBar(WebPageActivity page) {
        return page.progressBar;
    }

    public static TextView getHintView(WebPageActivity page) {
        return page.hintView;
    }

    public static WebView getWebView(WebPageActivity page) {
        return page.webView;
    }

    /**
     * getActivity, getHostActivity, getPageActivity, getParentActivity, getLaunchActivity,
     * getDialogActivity and getOwnerActivity all return the same activity field.
     */
    public static Activity getActivity(WebPageActivity page) {
        return page.activity;
    }

    public static Activity getHostActivity(WebPageActivity page) {
        return page.activity;
    }

    public static Activity getPageActivity(WebPageActivity page) {
        return page.activity;
    }

    public static String getUrl(WebPageActivity page) {
        return page.url;
    }

    public static Activity getParentActivity(WebPageActivity page) {
        return page.activity;
    }

    public static Activity getLaunchActivity(WebPageActivity page) {
        return page.activity;
    }

    public static String getCurrentUrl(WebPageActivity page) {
        return page.currentUrl;
    }

    public static Activity getDialogActivity(WebPageActivity page) {
        return page.activity;
    }

    public static boolean isPendingHistoryClear(WebPageActivity page) {
        return page.pendingHistoryClear;
    }

    public static String getAppId(WebPageActivity page) {
        return page.appId;
    }

    public static Activity getOwnerActivity(WebPageActivity page) {
        return page.activity;
    }

    /**
     * Each setter returns the value it stores.
     */
    public static String setCurrentUrl(WebPageActivity page, String value) {
        page.currentUrl = value;
        return value;
    }

    /**
     * Gives the JsBridge methods access to the private isTrustedUrl check.
     */
    public static boolean isTrustedUrl(WebPageActivity page, String value) {
        return page.isTrustedUrl(value);
    }

    public static boolean setPendingHistoryClear(WebPageActivity page, boolean value) {
        page.pendingHistoryClear = value;
        return value;
    }

    public static boolean setLoggedIn(WebPageActivity page, boolean value) {
        page.loggedIn = value;
        return value;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // requestWindowFeature must run before setContentView, which buildLayout calls.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        buildLayout();
        // Must follow buildLayout, since buildLayout creates the webView this configures.
        configureWebView();
        setMode(params.get(StringDecoder.decode(new byte[]{}, 102)));

        String sUrl = params.get(StringDecoder2.decode(new byte[]{}, 210));

        loadUrl(sUrl);

        if (!TextUtils.isEmpty(params.get(StringDecoder.decode(new byte[]{}, 220)))) {
            // Boolean.parseBoolean gives true only for "true" in any letter case, and false for
            // null or any other text.
            exitOnBack = Boolean.parseBoolean(params.get(StringDecoder.decode(new byte[]{}, 173)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Page history is unwound first, so back leaves the page only when the WebView has no
        // earlier entry.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (exitOnBack) {
            Helpers.killCurrentProcess();
            return super.onBackPressed();
        }
        return super.onBackPressed();
    }

    /**
     * Reports an outcome for a page that closes without one: in mode 0 it dispatches code 1 with
     * no detail unless login already dispatched code 0; in mode 1 it finishes a payment that is
     * still in progress. Any other mode does nothing.
     */
    private void releaseSession() {
        switch (mode) {
            case 0:
                if (!loggedIn) {
                    LoginManager.getInstance().dispatchLoginResult(1, null, -1);
                }
                break;
            case 1:
                if (PayManager.getInstance().isPaying()) {
                    PayManager.getInstance().finishPay(activity);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {

        // Runs before the WebView is torn down so the listeners get their result first.
        releaseSession();

        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) (webView.getParent())).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        try {
            // Requests portrait whenever the current request differs; any exception is logged and
            // the page stays open.
            if (activity.getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 201),
                    StringDecoder.decode(new byte[]{}, 228) + e.getMessage());
        }
    }

    /**
     * The RelativeLayout stacks its children in the order they are added: the WebView fills the
     * area, the hint view covers it and starts hidden, and the 2 dp progress bar goes on top.
     */
    private void buildLayout() {
        Window win = getWindow();
        // ADJUST_RESIZE shrinks the window for the soft keyboard, so form fields on the page stay
        // visible.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout layout = new RelativeLayout(activity);
        webView = new WebView(activity);
        layout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        hintView = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(hintView, lp);
        hintView.setText(StringDecoder.decode(new byte[]{}, 204));
        hintView.setBackgroundColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER);
        hintView.setVisibility(View.GONE);

        // While the hint is shown it swallows every touch, and on finger-up it hides itself and
        // reloads the page; while it is hidden, returning false passes touches to the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getHintView(WebPageActivity.this).getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    getHintView(WebPageActivity.this).setVisibility(View.GONE);
                    if (getWebView(WebPageActivity.this) != null) {
                        getWebView(WebPageActivity.this).reload();
                    }
                }
                return true;
            }
        });

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(progressBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 2.0F)));
        activity.setContentView(layout);
    }

    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The later setCacheMode call takes effect, so pages load with LOAD_NO_CACHE.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecoder2.decode(new byte[]{}, 43));
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Three JavaScript interface names are removed before any page can load.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 25));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 201));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 134));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                if (isPendingHistoryClear(WebPageActivity.this) && getWebView(WebPageActivity.this) != null) {
                    WebPageActivity.setPendingHistoryClear(WebPageActivity.this, false);
                    getWebView(WebPageActivity.this).clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(StringDecoder2.decode(new byte[]{}, 146),
                        StringDecoder.decode(new byte[]{}, 247)
                                + url);
                // Paired with onPageStarted: the bar is visible only while a page is loading.
                getProgressBar(WebPageActivity.this).setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getProgressBar(WebPageActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Loads a fixed URL in place of the failed page and shows the hint overlay, so a
                // tap through the touch listener reloads.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 160));
                getHintView(WebPageActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false hands the navigation back to the WebView to load itself.
                if (url == null)
                    return false;
                LOG.d(StringDecoder2.decode(new byte[]{}, 39),
                        StringDecoder2.decode(new byte[]{}, 104)
                                + url);

                if (URLUtil.isNetworkUrl(url)) {
                    // currentUrl is recorded before the UrlValidator check, so even a navigation
                    // the WebView loads on its own becomes the URL that the bridge methods check
                    // with isTrustedUrl.
                    setCurrentUrl(WebPageActivity.this, url);
                    if (!UrlValidator.isTrustedUrl(url)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 70),
                                StringDecoder2.decode(new byte[]{}, 62));
                        // Rejected URLs are not loaded here; false lets the WebView load them
                        // itself, without the extra header.
                        return false;
                    }
                    String pageUrl = view.getUrl();
                    LOG.d(StringDecoder2.decode(new byte[]{}, 58),
                            StringDecoder2.decode(new byte[]{}, 183)
                                    + pageUrl);
                    // With no current page there is nothing to put in the header, so the URL is
                    // loaded plain.
                    if (TextUtils.isEmpty(pageUrl)) {
                        view.loadUrl(url);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        try {
                            String relatedUrl = UrlHelpers.getPureUrl(view.getUrl());
                            // The header value is UrlHelpers.getPureUrl of the page being left; if
                            // building it throws, the URL is loaded without headers.
                            extraHeaders.put(StringDecoder2.decode(new byte[]{}, 185),
                                    relatedUrl);
                            view.loadUrl(url, extraHeaders);
                        } catch (Exception e) {
                            LOG.d(StringDecoder2.decode(new byte[]{}, 171),
                                    StringDecoder2.decode(new byte[]{}, 154), e);
                            view.loadUrl(url);
                        }
                    }
                } else {
                    // Non-network schemes go to the system as an Intent built from the URI; if no
                    // app handles it, startActivity throws and the error is only logged.
                    try {
                        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 142), Uri.parse(url));
                        getDialogActivity(WebPageActivity.this).startActivity(intent);
                    } catch (Exception e) {
                        LOG.d(StringDecoder2.decode(new byte[]{}, 64), e.getMessage());
                    }
                }
                // true tells the WebView that the navigation was handled here.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress as 0 to 100, which matches the ProgressBar's default
                // maximum of 100.
                getProgressBar(WebPageActivity.this).setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads go to an external browser; when the download URL is the page itself,
                // the WebView steps back one entry.
                Helpers.openByBrowser(getOwnerActivity(WebPageActivity.this), url);
                if (TextUtils.equals(url, getWebView(WebPageActivity.this).getUrl())) {
                    getWebView(WebPageActivity.this).goBack();
                }
            }
        });
    }

    /**
     * Null or empty text leaves mode unchanged, and non-numeric text is only logged. For example,
     * "1" sets mode 1, so releaseSession finishes an open payment.
     */
    private void setMode(String paramString) {
        try {
            if (!TextUtils.isEmpty(paramString)) {
                mode = Integer.valueOf(paramString);
            }
        } catch (NumberFormatException localNumberFormatException) {
            LOG.i(StringDecoder.decode(new byte[]{}, 213), localNumberFormatException.toString());
        }
    }

    /**
     * Accepts only http or https URLs with no user-info part, whose host does not contain a fixed
     * string and is the server host or a subdomain of it. For example, with server host
     * s.example.com, pay.s.example.com passes through endsWith(".s.example.com"), while
     * xs.example.com fails because the leading dot anchors the suffix.
     */
    private boolean isTrustedUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }

        // the hosts of the SDK's own pages: its servers (the setting)
        final String[] exceptions = {Uri.parse(SdkConstants.SERVER).getHost()};

        Uri uri = Uri.parse(url);

        // A URL with user-info is rejected outright, whatever its host.
        if (uri.getUserInfo() != null) {
            return false;
        }

        String host = uri.getHost();
        LOG.d(StringDecoder2.decode(new byte[]{}, 184),
                StringDecoder.decode(new byte[]{}, 79)
                        + host);
        if (host.contains(StringDecoder.decode(new byte[]{}, 33))) {
            return false;
        }
        for (int i = 0; i < exceptions.length; i++) {
            if (host.equals(exceptions[i]) || host.endsWith("." + exceptions[i])) {
                return true;
            }
        }
        return false;
    }

    public void loadUrl(String inputUrl) {
        // Empty input is ignored and the current page stays.
        if (TextUtils.isEmpty(inputUrl)) {
            return;
        }

        // A URL that fails the check loads nothing, and one JavaScript interface is removed from
        // the view.
        if (!isTrustedUrl(inputUrl)) {
            if (webView != null) {
                webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 237));
            }
            return;
        }

        if (webView != null) {
            // The bridge is attached only on this path, after the URL has passed isTrustedUrl.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 254));
            Map<String, String> extraParams = new HashMap<String, String>();
            extraParams.put(StringDecoder2.decode(new byte[]{}, 53),
                    StringDecoder2.decode(
                            new byte[]{}, 172));
            // One fixed parameter is appended, and the result becomes both url and currentUrl.
            inputUrl = UrlHelpers.appendParams(inputUrl, extraParams);
            url = inputUrl;
            // Device cookies are synced before the load starts, so the first request can carry
            // them.
            CookieHelper.syncDeviceCookies(activity, inputUrl);
            currentUrl = inputUrl;
            webView.loadUrl(inputUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
        if (paramInt == 9527 && paramArrayOfInt.length > 0) {
            int i2 = paramArrayOfInt[0];
        }
    }

    /**
     * Methods exposed to page JavaScript. Each one except close returns early unless currentUrl
     * passes isTrustedUrl, because the bridge stays attached while the page navigates. Exceptions
     * are reported to StabilityMonitor instead of reaching the page's script.
     */
    public class JsBridge {

        @android.webkit.JavascriptInterface
        public void close() {
            // Finishes the page with no URL check; releaseSession then reports the mode's outcome.
            WebPageActivity.this.finish();
        }

        @android.webkit.JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isTrustedUrl(WebPageActivity.this, getCurrentUrl(WebPageActivity.this))) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable localThrowable) {
                StabilityMonitor.getInstance().report(localThrowable, true);
            }
        }

        @android.webkit.JavascriptInterface
        public void clearAllCookie() {
            try {
                // The log line is written before the URL check, so it appears even for calls that
                // are refused.
                LOG.e(StringDecoder.decode(new byte[]{}, 176),
                        StringDecoder2.decode(new byte[]{}, 237));
                if (!isTrustedUrl(WebPageActivity.this, getCurrentUrl(WebPageActivity.this))) {
                    return;
                }
                CookieHelper.clearCookies();
            } catch (Throwable localThrowable) {
                StabilityMonitor.getInstance().report(localThrowable, true);
            }
        }

        @android.webkit.JavascriptInterface
        public void addAccountSecretParam(String params) {
            try {
                if (!isTrustedUrl(WebPageActivity.this, getCurrentUrl(WebPageActivity.this))) {
                    return;
                }
                // Hands the page-supplied text straight to CookieHelper.writeCookie.
                CookieHelper.writeCookie(getPageActivity(WebPageActivity.this), params);
            } catch (Throwable localThrowable) {
                StabilityMonitor.getInstance().report(localThrowable, true);
            }
        }

        @android.webkit.JavascriptInterface
        public void onVivoAccountLogin(String cookie) {
            try {
                if (!isTrustedUrl(WebPageActivity.this, getCurrentUrl(WebPageActivity.this))) {
                    return;
                }

                // Set first so that releaseSession, when the page is destroyed, does not dispatch
                // the failure result.
                setLoggedIn(WebPageActivity.this, true);
                // The same cookie string is parsed twice: once for the account cookie and once for
                // the PluginDetail, which is both stored as the login result and registered under
                // this page's appId.
                final String accountCookie = CookieHelper.getCookie(cookie);
                final PluginDetail vr = CookieHelper.parsePayInfo(cookie);
                LoginManager.getInstance().setLoginResult(vr);
                PluginRegistry.getInstance().register(getAppId(WebPageActivity.this), vr, null);
                // The listener dispatch and finish() are posted to the UI thread because bridge
                // calls arrive off it; finish() here closes this page.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        LoginManager.getInstance().dispatchLoginResult(0, vr, -1);
                        PayManager.getInstance().parseOrderParams(cookie);
                        finish();
                    }
                });
                // Saving the account cookie runs on a worker thread, independent of the UI task
                // above.
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSync.init(getActivity(WebPageActivity.this)).saveAccountCookie(vr, accountCookie);
                    }
                });
            } catch (Throwable localThrowable) {
                StabilityMonitor.getInstance().report(localThrowable, true);
            }
        }

        @android.webkit.JavascriptInterface
        public void onVivoAccountLogout(int flag) {
            try {
                if (!isTrustedUrl(WebPageActivity.this, getCurrentUrl(WebPageActivity.this))) {
                    return;
                }

                // Only flag 1 acts: cookies are cleared through the bridge's own clearAllCookie,
                // which checks the URL again, then device cookies are synced again for the last
                // URL accepted by loadUrl.
                if (flag == 1) {
                    clearAllCookie();
                    if (getWebView(WebPageActivity.this) != null) {
                        CookieHelper.syncDeviceCookies(getHostActivity(WebPageActivity.this), getUrl(WebPageActivity.this));
                    }
                }
            } catch (Throwable localThrowable) {
                StabilityMonitor.getInstance().report(localThrowable, true);
            }
        }


        @android.webkit.JavascriptInterface
        public void clearHistory(int paramInt) {
            try {
                if (!isTrustedUrl(WebPageActivity.this, getCurrentUrl(WebPageActivity.this))) {
                    return;
                }
                // 0 clears history at once, posted to the WebView's thread because WebView calls
                // must run there; any other value defers the clear to the next history update.
                if (paramInt == 0) {
                    if (getWebView(WebPageActivity.this) != null) {
                        getWebView(WebPageActivity.this).post(new Runnable() {
                            public void run() {
                                getWebView(WebPageActivity.this).clearHistory();
                            }
                        });
                    }
                } else {
                    setPendingHistoryClear(WebPageActivity.this, true);
                }
            } catch (Throwable localThrowable) {
                StabilityMonitor.getInstance().report(localThrowable, true);
            }
        }

        @android.webkit.JavascriptInterface
        public void onPayResult(int resultCode, String orderNo, String nothing) {
            try {
                if (!isTrustedUrl(WebPageActivity.this, getCurrentUrl(WebPageActivity.this))) {
                    return;
                }

                // Forwards the page's result unchanged to PayManager.
                PayManager.getInstance().setPayResult(resultCode, orderNo, nothing);
            } catch (Throwable localThrowable) {
                StabilityMonitor.getInstance().report(localThrowable, true);
            }
        }

        @android.webkit.JavascriptInterface
        public void doAntiAddiction(String antInfo, boolean flag) {
            // Logged before the URL check, so refused calls are logged too.
            LOG.i(StringDecoder2.decode(new byte[]{}, 177),
                    StringDecoder2.decode(new byte[]{}, 235));
            try {
                if (!isTrustedUrl(WebPageActivity.this, getCurrentUrl(WebPageActivity.this))) {
                    return;
                }
                // The application context is passed instead of the activity.
                AntiAddictionManager.getInstance().handleAntiAddiction(getLaunchActivity(WebPageActivity.this).getApplicationContext(), antInfo, flag);
            } catch (Throwable localThrowable) {
                StabilityMonitor.getInstance().report(localThrowable, true);
            }
        }

        @android.webkit.JavascriptInterface
        public String getFingerCode() {
            try {
                if (!isTrustedUrl(WebPageActivity.this, getCurrentUrl(WebPageActivity.this))) {
                    // Returns an empty string when the check fails or anything throws, and never
                    // null.
                    return "";
                }
                return UnionSdkManager.getInstance().getFingerCode();
            } catch (Throwable localThrowable) {
                StabilityMonitor.getInstance().report(localThrowable, true);
            }
            return "";
        }

        @android.webkit.JavascriptInterface
        public void restartPay(String orderNo, String callback) {
            // A failed check or an exception during it returns before anything else runs.
            try {
                if (!isTrustedUrl(WebPageActivity.this, getCurrentUrl(WebPageActivity.this))) {
                    return;
                }
            } catch (Throwable localThrowable) {
                StabilityMonitor.getInstance().report(localThrowable, true);
                return;
            }

            final String tag = StringDecoder2.decode(new byte[]{}, 113);
            try {
                LOG.d(tag,
                        StringDecoder2.decode(
                                new byte[]{}, 106) + orderNo
                                + StringDecoder.decode(new byte[]{}, 36) + callback);
                // orderNo and callback appear only in the log line; the action taken is to finish
                // the pay flow with the host activity.
                PayManager.getInstance().finishPay(getParentActivity(WebPageActivity.this));
            } catch (Throwable localThrowable) {
                StabilityMonitor.getInstance().report(localThrowable, true);
            }
        }
    }

}
