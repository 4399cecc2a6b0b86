/*
 * Fetches a server-issued device id over HTTP and answers id lookups, using local fallbacks when
 * no id is known yet. triggerFetch starts retryTask, which re-posts itself once a second while the
 * server's retry limit allows. It then resets the counter and sends one request through the shared
 * fetchRequest, whose payload comes from getInfo and whose body comes from getAppId. The reply
 * reaches responseHandler: code 1100 goes to handleResponse, which stores the id, updates
 * ServerConfigStore and notifies the server-id callback, while other codes pass through onFailure
 * and become negative error codes. getServerId serves the cached id first and otherwise builds a
 * prefixed fallback string.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.core.ServerIdCache;
import com.vivo.mobilead.antifraud.report.ServerInfo;
import com.vivo.mobilead.antifraud.core.config.ServerConfigStore;
import com.vivo.mobilead.antifraud.report.AntiFraudReporter;
import com.vivo.mobilead.antifraud.device.DeviceState;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.net.RequestBuilder;
import com.vivo.mobilead.antifraud.thread.PeriodicTask;
import com.vivo.mobilead.antifraud.thread.ThreadHandlerManager;
import com.vivo.mobilead.antifraud.util.IoUtils;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Implements both provider interfaces so that fetchRequest can take this one instance as its
 * payload source (getInfo) and its body source (getAppId).
 */
public class ServerIdFetcher implements InfoProvider, AppIdProvider {

    /**
     * Negative codes handed to the server-id callback's onError; onFailure picks one per failure
     * code, and onResponse sends ERROR_RETRY when the request state is busy.
     */
    private static final int ERROR_BUSY = -2;
    private static final int ERROR_RETRY = -3;
    private static final int ERROR_UNKNOWN = -1;
    private static int errorCodeDefault = -4;
    private static final String EMPTY_VALUE = null;

    private PeriodicTask retryTask;
    private HttpClient.ResponseCallback responseHandler;
    private FetchRequest fetchRequest;
    /**
     * Counts how many times retryTask has postponed itself; it is reset to zero before each send,
     * so the next triggerFetch starts counting afresh.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);

    /**
     * Holder-class idiom: INSTANCE is built when InstanceHolder is first initialized, on the first
     * getInstance call, and Java class initialization runs that construction once even across
     * threads.
     */
    public static final class InstanceHolder {
        private static final ServerIdFetcher INSTANCE = new ServerIdFetcher();

        private InstanceHolder() {
        }

        public static ServerIdFetcher getInstance() {
            return INSTANCE;
        }
    }

    private ServerIdFetcher() {
        this.retryTask = new PeriodicTask(true, 1) {
            @Override
            public final void run() {
                try {
                    // With a null ServerInfo or a limit of zero the wait is skipped and the
                    // request goes out at once. With getMaxRetries 3, runs one to three each post
                    // again, and the fourth run sends, about three seconds after the first.
                    ServerInfo serverInfo = AppContextHolder.getInstance().getServerInfo();
                    // retry once a second until the server's retry limit is used up
                    if (serverInfo != null && serverInfo.getMaxRetries() > 0 && !DeviceState.isRestricted()
                            && ServerIdFetcher.this.requestCount.incrementAndGet() <= serverInfo.getMaxRetries()) {
                        ThreadHandlerManager.getInstance().postDelayed(this, 1, 1000L, false);
                        return;
                    }
                    // Reset before sending so that a later triggerFetch gets the full number of
                    // postponements again.
                    ServerIdFetcher.this.requestCount.set(0);
                    final FetchRequest fetchRequest = ServerIdFetcher.this.fetchRequest;
                    boolean forceRefresh = fetchRequest.forceRefresh;
                    // When requests are disabled nothing is sent and no callback fires, although
                    // the counter has already been reset.
                    if (VivoAntiFraud.option.isRequestEnabled()) {
                        new PeriodicTask(forceRefresh, fetchRequest.retryCount, false, 0L, false) {
                            @Override
                            public final void run() {
                                try {
                                    // The field named requestUrl receives the device-info string
                                    // from getInfo, and it is what gets sent as bytes; requestBody
                                    // receives the app id and goes to RequestBuilder.
                                    if (FetchRequest.getInfoProvider(fetchRequest) != null) {
                                        FetchRequest.setRequestUrl(fetchRequest, FetchRequest.getInfoProvider(fetchRequest).getInfo());
                                    }
                                    if (FetchRequest.getTask(fetchRequest) != null) {
                                        FetchRequest.setRequestBody(fetchRequest, FetchRequest.getTask(fetchRequest).getAppId());
                                    }
                                    RequestBuilder requestBuilder = RequestBuilder.create(FetchRequest.getRequestBody(fetchRequest), VivoAntiFraud.option.getRequestHost(), VivoAntiFraud.option.getRequestPath());
                                    // The flag given to send records whether the payload contains
                                    // a fixed marker; the same decoded marker prefixes the
                                    // device-info fallback in getServerId.
                                    boolean contains = FetchRequest.getRequestUrl(fetchRequest).contains(StringDecoder.decode(new byte[]{}, 143));
                                    // Any exception while building or sending, including a null
                                    // payload, is swallowed here, so the caller gets no error
                                    // callback for it.
                                    new HttpClient().with(requestBuilder).send(FetchRequest.getRequestUrl(fetchRequest).getBytes(StringDecoder.decode(new byte[]{}, 135)), contains, null, fetchRequest.callback);
                                } catch (Exception e) {
                                }
                            }
                        }.start();
                    }
                } catch (Exception e) {
                }
            }
        };
        this.responseHandler = new HttpClient.ResponseCallback<Object>(true, 2) {
            @Override
            public final void onResponse(String str) {
                try {
                    // A reply that is not valid JSON or lacks the code field throws into the empty
                    // catch, and no callback is made.
                    JSONObject jSONObject = new JSONObject(str);
                    int i = jSONObject.getInt(StringDecoder2.decode(new byte[]{}, 190));
                    // 1100 is the success code; any other code is passed to onFailure unchanged.
                    if (i != 1100) {
                        onFailure("", i);
                    } else if (this.state.busy) {
                        VivoAntiFraud.getServerIdCallback().onError(ServerIdFetcher.ERROR_RETRY);
                    } else if (!ServerIdFetcher.this.handleResponse(jSONObject)) {
                        onFailure("", i);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public final boolean onFailure(String str, int i) {
                // on error 1902 the request body is rebuilt while attempts remain
                if (i == 1902) {
                    HttpClient.RequestState requestState = this.state;
                    if (requestState.attempts + 1 < requestState.maxAttempts) {
                        int mode = VivoAntiFraud.option.isLiteMode() ? 1 : 0;
                        String deviceInfo = DeviceInfoProvider.getInstance().collectInfo(mode);
                        this.state.body = deviceInfo.getBytes();
                    }
                }
                // The report and error callback below happen only when super.onFailure returns
                // true.
                boolean z = super.onFailure(str, i);
                if (z) {
                    AntiFraudReporter.getInstance().report(new String(this.state.body), this.state.url);
                    int errorCode;
                    // Codes 0 and 1 give -1, codes 2 and 3 give -2, and every other code, 1100 and
                    // 1902 included, gives -3.
                    switch (i) {
                        case 0:
                        case 1:
                            errorCode = ServerIdFetcher.ERROR_UNKNOWN;
                            break;
                        case 2:
                        case 3:
                            errorCode = ServerIdFetcher.ERROR_BUSY;
                            break;
                        default:
                            errorCode = ServerIdFetcher.ERROR_RETRY;
                            break;
                    }
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(errorCode);
                    }
                }
                return z;
            }
        };
        // Built last because it captures responseHandler, which must already be set; this is
        // passed both as the InfoProvider and as the AppIdProvider.
        this.fetchRequest = new FetchRequest(this, this, true, 1, this.responseHandler, "");
    }

    public ServerIdFetcher(byte b) {
        this();
    }

    public static ServerIdFetcher getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null for an empty path, and an empty base is replaced by a default. A path with the
     * first checked prefix is returned unchanged. A base with the second checked prefix is joined
     * as base plus path with nothing before it. Otherwise a base equal to path is swapped for a
     * fixed value, and one of two prefixes, chosen by primaryPrefix, goes in front.
     */
    public static String joinPath(String base, String path, boolean primaryPrefix) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (TextUtils.isEmpty(base)) {
            base = StringDecoder.decode(new byte[]{}, 30);
        }
        if (path.startsWith(StringDecoder.decode(new byte[]{}, 196))) {
            return path;
        }
        StringBuilder builder;
        if (base.startsWith(StringDecoder2.decode(new byte[]{}, 14))) {
            builder = new StringBuilder();
        } else {
            if (base.equals(path)) {
                base = StringDecoder2.decode(new byte[]{}, 160);
            }
            builder = primaryPrefix
                    ? new StringBuilder(StringDecoder.decode(new byte[]{}, 178))
                    : new StringBuilder(StringDecoder2.decode(new byte[]{}, 245));
        }
        return builder.append(base).append(path).toString();
    }

    /**
     * Both values default to -1 when absent, so the store is updated only when both keys hold
     * non-negative numbers; update takes the second key's value first.
     */
    private static void parseConfig(JSONObject jSONObject) {
        int optInt = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 201), -1);
        int optInt2 = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 108), -1);
        if (optInt >= 0 && optInt2 >= 0) {
            ServerConfigStore.getInstance().update(optInt2, optInt);
        }
    }

    /**
     * Each call starts a new thread, so concurrent calls run independent requests.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback iDeviceIdCallback, boolean z) {
        new Thread(new DeviceIdRequest(this, z, iDeviceIdCallback)).start();
    }

    /**
     * Config values are applied before the id check, so they take effect even when the reply
     * carries no id. An empty id returns false, which leads the caller to onFailure. The id is
     * cached only when a callback is registered. A failure while persisting or notifying still
     * returns true, so no failure path follows.
     */
    public final boolean handleResponse(JSONObject jSONObject) {
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject(StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[]{}, 132)));
            String optString = jSONObject2.optString(StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[]{}, 155)));
            int optInt = jSONObject2.optInt(StringDecoder.decode(new byte[]{}, 161), -1);
            int optInt2 = jSONObject2.optInt(StringDecoder.decode(new byte[]{}, 26), -1);
            if (optInt >= 0 && optInt2 >= 0) {
                ServerConfigStore.getInstance().update(optInt2, optInt);
            }
            if (!TextUtils.isEmpty(optString)) {
                try {
                    DeviceIdProvider.getInstance().persistValue(optString);
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        ServerIdCache.cachedServerId = optString;
                        VivoAntiFraud.getServerIdCallback().onSuccess(StringDecoder.decode(new byte[]{}, 200) + optString);
                    }
                    ThreadHandlerManager.destroy();
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }
        } catch (Exception e2) {
        }
        return false;
    }

    /**
     * Returns the cached or stored server id, or else a fallback built from device info or an encoded error.
     */
    public final synchronized String getServerId() {
        String str;
        String str2;
        if (!TextUtils.isEmpty(ServerIdCache.cachedServerId)) {
            str = StringDecoder.decode(new byte[]{}, 31) + ServerIdCache.cachedServerId;
        } else {
            String namedPrefsId = DeviceIdProvider.getInstance().getNamedPrefsId();
            if (!TextUtils.isEmpty(namedPrefsId)) {
                ServerIdCache.cachedServerId = namedPrefsId;
                str = StringDecoder.decode(new byte[]{}, 241) + ServerIdCache.cachedServerId;
            } else {
                String storedId = DeviceInfoProvider.getInstance().getStoredId();
                VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
                if (!TextUtils.isEmpty(storedId)) {
                    str = StringDecoder.decode(new byte[]{}, 166) + storedId;
                } else if (option == null) {
                    String message = StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[]{}, 11));
                    try {
                        str = StringDecoder2.decode(new byte[]{}, 174) + IoUtils.encode(AntiFraudReporter.getInstance().buildErrorReport(new IllegalAccessException(message)).getBytes());
                    } catch (Exception e) {
                        str = StringDecoder2.decode(new byte[]{}, 148) + Base64.encodeToString((message + StringDecoder.decode(new byte[]{}, 230) + e).getBytes(), 0);
                    }
                } else {
                    // Lite mode selects mode 1 and otherwise mode 0; an empty result falls through
                    // to an encoded IllegalStateException report.
                    String deviceInfo = DeviceInfoProvider.getInstance().collectInfo(option.isLiteMode() ? 1 : 0);
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        try {
                            str = StringDecoder.decode(new byte[]{}, 143) + IoUtils.encode(deviceInfo.getBytes());
                        } catch (Exception e2) {
                            try {
                                str = StringDecoder2.decode(new byte[]{}, 147) + IoUtils.encode(AntiFraudReporter.getInstance().buildErrorReport(e2).getBytes());
                            } catch (Exception e3) {
                                str = StringDecoder2.decode(new byte[]{}, 189) + Base64.encodeToString(e3.toString().getBytes(), 0);
                            }
                        }
                    } else {
                        try {
                            str2 = StringDecoder2.decode(new byte[]{}, 49) + IoUtils.encode(AntiFraudReporter.getInstance().buildErrorReport(new IllegalStateException()).getBytes());
                        } catch (IOException e4) {
                            str2 = StringDecoder2.decode(new byte[]{}, 39) + Base64.encodeToString(e4.toString().getBytes(), 0);
                        }
                        str = str2;
                    }
                }
            }
        }
        return str;
    }

    @Override
    public String getInfo() {
        ServerInfo serverInfo = AppContextHolder.getInstance().getServerInfo();
        // i is 1 when ServerInfo is null or marks extended info. With lite mode on and ServerInfo
        // null, flags is 1 | 2 = 3; with lite mode off and non-extended info, flags is 0.
        int i = serverInfo != null && !serverInfo.isExtendedInfo() ? 0 : 1;
        // bit 0: lite mode, bit 1: extended info
        int flags = (VivoAntiFraud.option.isLiteMode() ? 1 : 0) | (i != 0 ? 2 : 0);
        return DeviceInfoProvider.getInstance().collectInfo(flags);
    }

    /**
     * Each call starts the paced send of the constructor's retryTask on the shared fetchRequest.
     */
    public final void triggerFetch() {
        this.retryTask.start();
    }

    @Override
    public String getAppId() {
        // Reads the global option, so this throws when VivoAntiFraud.option is null; inside the
        // send task that exception is swallowed.
        return VivoAntiFraud.option.getAppId();
    }

    /**
     * Holds the providers, callback and last built payload and body for one request kind. The
     * static accessors let the anonymous send tasks read and write these private fields.
     */
    public static class FetchRequest {
        private static int versionCode = ERROR_UNKNOWN;
        private static String versionName = "";
        private static boolean enabledFlag = false;
        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String channel = "";
        private static String buildType = "release";
        private static boolean debugMode = false;
        public HttpClient.ResponseCallback<?> callback;
        private InfoProvider infoProvider;
        public boolean forceRefresh;
        public int retryCount;
        private String requestBody;
        private AppIdProvider task;
        private String suffix;
        private String requestUrl;

        public FetchRequest() {

        }

        /**
         * Both providers and the callback are stored for later use. forceRefresh is set to true
         * and retryCount to 1.
         */
        public FetchRequest(InfoProvider infoProvider, AppIdProvider task, boolean z, int n, HttpClient.ResponseCallback<?> callback, String suffix) {
            this.requestUrl = null;
            this.requestBody = null;
            this.task = null;
            this.callback = null;
            this.infoProvider = infoProvider;
            this.task = task;
            this.forceRefresh = true;
            this.retryCount = 1;
            this.callback = callback;
            this.suffix = suffix;
        }

        public static String setRequestUrl(FetchRequest request, String requestUrl) {
            request.requestUrl = requestUrl;
            return requestUrl;
        }

        public static InfoProvider getInfoProvider(FetchRequest request) {
            return request.infoProvider;
        }

        public static String getRequestUrl(FetchRequest request) {
            return request.requestUrl;
        }

        public static String setRequestBody(FetchRequest request, String requestBody) {
            request.requestBody = requestBody;
            return requestBody;
        }

        public static String getRequestBody(FetchRequest request) {
            return request.requestBody;
        }

        public static AppIdProvider getTask(FetchRequest request) {
            return request.task;
        }

        /**
         * Sends the same request as retryTask's inner task, with no one-second pacing and no retry
         * counter; payload and body are rebuilt from the providers on every run.
         */
        private void runTask(boolean forceRefresh) {
            if (VivoAntiFraud.option.isRequestEnabled()) {
                final FetchRequest finalRequest = this;
                PeriodicTask r0 = new PeriodicTask(forceRefresh, this.retryCount, false, 0L, false) {
                    @Override
                    public final void run() {
                        try {
                            if (getInfoProvider(finalRequest) != null) {
                                setRequestUrl(finalRequest, getInfoProvider(finalRequest).getInfo());
                            }
                            if (getTask(finalRequest) != null) {
                                setRequestBody(finalRequest, getTask(finalRequest).getAppId());
                            }
                            RequestBuilder requestBuilder = RequestBuilder.create(getRequestBody(finalRequest), VivoAntiFraud.option.getRequestHost(), VivoAntiFraud.option.getRequestPath());
                            boolean contains = getRequestUrl(finalRequest).contains(StringDecoder.decode(new byte[]{}, 143));
                            new HttpClient().with(requestBuilder).send(getRequestUrl(finalRequest).getBytes(StringDecoder.decode(new byte[]{}, 135)), contains, null, finalRequest.callback);
                        } catch (Exception e) {
                        }
                    }
                };
                r0.start();
            }
        }

        /**
         * Sends right away, using the stored forceRefresh as the task's first argument.
         */
        public final void execute() {
            runTask(this.forceRefresh);
        }
    }
}

/**
 * Supplies the request payload; ServerIdFetcher returns collected device info.
 */
interface InfoProvider {
    String getInfo();
}

/**
 * Supplies the request body; ServerIdFetcher returns the configured app id.
 */
interface AppIdProvider {
    String getAppId();
}
