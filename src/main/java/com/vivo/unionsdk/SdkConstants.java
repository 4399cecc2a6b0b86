package com.vivo.unionsdk;

import android.app.Application;

import java.net.URLEncoder;

import ad.manager.core.AppContextHolder;

/**
 * The SDK's servers and keys. The servers are a setting: the system property "unionsdk.server"
 * (default http://localhost:8419, this machine).
 */
public final class SdkConstants {

    public static final String SERVER = System.getProperty("unionsdk.server", "http://localhost:8419");
    public static final String CONFIG_URL = SERVER + "/config";
    public static final String PAY_URL = SERVER + "/pay/info";
    public static final String ORDER_STATUS_URL = SERVER + "/order/status";
    public static final String REPORT_ORDERS_URL = SERVER + "/order/complete";
    /** Cookie keys of the pay info and of the account info stored by the web pages. */
    public static final String PAY_INFO_KEY = "payInfo";
    public static String appKey = "accountInfo";

    private SdkConstants() {
    }

    public static String encodeValue(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's string resource of that name, or the name when there is none. */
    public static String getString(String name) {
        Application app = AppContextHolder.getInstance().getApplication();
        if (app != null) {
            int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
            if (id != 0) {
                return app.getString(id);
            }
        }
        return name;
    }
}
