/*
 * Stores an account's cookie string in encrypted form and later writes it back into the WebView
 * cookie store. init must run first, because it puts the application context in a static field
 * that the other methods pass to CookieEncryptUtil; a context left unset is passed on as null.
 * saveAccountCookie encrypts the cookies under the account identifier and records that account as
 * the last one. syncCookies finds an account from pay info, falling back to the last saved
 * account, then decrypts its cookies, splits them into pairs and sets each one in CookieManager
 * before calling the callback.
 */
package com.vivo.unionsdk.account2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.web.CookieHelper;

import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class CookieSync {

    /**
     * Shared by the single instance; each call to init replaces it.
     */
    private static Context appContext;

    /**
     * The JVM creates instance only when getInstance is first called, and class initialization
     * makes that creation thread-safe.
     */
    public static final class CookieSyncHolder {
        private static final CookieSync instance = new CookieSync();
        public static CookieSync getInstance() {
            return instance;
        }
    }

    public static CookieSync init(Context context) {
        appContext = context.getApplicationContext();
        return CookieSyncHolder.getInstance();
    }

    private CookieSync() {

    }

    // Splits the stored cookie string into name/value pairs.
    private static Map<String, String> parseCookies(String cookieString) {
        Map<String, String> cookies = new HashMap<>();
        if (TextUtils.isEmpty(cookieString)) {
            return cookies;
        }

        // Pairs that do not split into exactly two parts are dropped, so a value holding the
        // separator again (three parts) is lost. Names are trimmed but values are not, and a
        // repeated name keeps its last value.
        String[] cookiePairs = cookieString.split(StringDecoder2.decode(new byte[]{}, 99));
        for (String pair : cookiePairs) {
            if (!TextUtils.isEmpty(pair)) {
                String[] kv = pair.split(StringDecoder2.decode(new byte[]{}, 195));
                if (kv.length == 2) {
                    cookies.put(kv[0].trim(), kv[1]);
                }
            }
        }
        return cookies;
    }

    public boolean saveAccountCookie(PluginDetail detail, String cookieStr) {
        String account = detail != null ? detail.getIdentifier() : null;
        // Returns false for a null detail, an empty identifier or empty cookies, and also when
        // encryption throws.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(cookieStr)) {
            return false;
        }
        try {
            boolean result = CookieEncryptUtil.encrypt(appContext,account,cookieStr);
            // Runs whatever encrypt returned, so a failed encryption still becomes the last
            // account.
            CookieEncryptUtil.updateLastAccount(appContext,account);
            return result;
        } catch (Exception e) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 151) + e.toString());
        }
        return false;
    }

    public void syncCookies(final SyncCallback callback) {
        if (callback == null) {
            return;
        }

        String result = StringDecoder2.decode(new byte[]{}, 31);
        PluginDetail detail = CookieHelper.parsePayInfo(result);
        String account = null;
        if (detail != null) {
            account = detail.getIdentifier();
            // The fallback applies only when pay info parsed; a null detail leaves account null
            // and ends the sync below.
            if(TextUtils.isEmpty(account)){
                account = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 1) + account);
                LoginManager.getInstance().reportStatus(account);
            }
        }
        // With no account the callback still runs once before returning.
        if (TextUtils.isEmpty(account)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 246));
            callback.onComplete();
            return;
        }

        try {
            String cookieStr = CookieEncryptUtil.decrypt(appContext,account);
            if (TextUtils.isEmpty(cookieStr)) {
                // The finally block still calls the callback on this return, so every path past
                // the null check completes exactly once.
                return;
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            for (Map.Entry<String, String> entry : parseCookies(cookieStr).entrySet()) {
                // Each pair is set separately against the same URL, as name joined to value.
                cookieManager.setCookie(StringDecoder.decode(new byte[]{}, 190), entry.getKey() + StringDecoder.decode(new byte[]{}, 214) + entry.getValue());
            }

            // flush exists only from API 21 and writes the cookies to storage instead of leaving
            // them in memory.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 19) + e.toString());
        } finally {
            callback.onComplete();
        }
    }

    public String getLastAccount(){
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
