/*
 * Static entry point of the anti-fraud code. create stores the application in AppContextHolder and
 * keeps the host's VivoOption. It then initialises the device-id stores with the option's app id
 * and channel and starts the server id fetch. Other code reads the option; DeviceInfoProvider, for
 * example, drops its disabled keys. The callback registered here is handed out through
 * getServerIdCallback.
 */
package com.vivo.mobilead.antifraud;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider;
import com.vivo.mobilead.antifraud.deviceid.ServerIdFetcher;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.Set;

/** Entry of the anti-fraud part: keeps the host's option and callback, and starts the server id fetch. */
public final class VivoAntiFraud {

    public static volatile VivoOption option;
    private static volatile IServerSmidCallback serverIdCallback;

    private VivoAntiFraud() {
    }

    /**
     * Returns false and changes nothing when either argument is null; a second call replaces the
     * context and option and starts another fetch.
     */
    public static synchronized boolean create(Application application, VivoOption vivoOption) {
        if (application == null || vivoOption == null) {
            return false;
        }
        AppContextHolder.context = application;
        AppContextHolder.application = application;
        option = vivoOption;
        try {
            DeviceIdProvider.getInstance().init(vivoOption.getAppId(), vivoOption.getChannel());
        } catch (Throwable ignored) {
            // a store whose name cannot be read stays out; the others still answer
        }
        ServerIdFetcher.getInstance().triggerFetch();
        return true;
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int code);
    }

    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }

    /**
     * The host's settings: getChannel returns the organization, getDisabledKeys the notCollect
     * set, and getRequestHost and getRequestPath the url and confUrl values.
     */
    public static class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        private Set<String> notCollect;
        private boolean liteMode;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public String getChannel() {
            return organization;
        }

        public String getAppId() {
            return appId;
        }

        public Set<String> getDisabledKeys() {
            return notCollect;
        }

        /**
         * Requests count as enabled only when url is non-empty; null or an empty string turns them
         * off.
         */
        public boolean isRequestEnabled() {
            return !TextUtils.isEmpty(url);
        }

        public String getRequestHost() {
            return url;
        }

        public String getRequestPath() {
            return confUrl;
        }

        public boolean isLiteMode() {
            return liteMode;
        }
    }
}
