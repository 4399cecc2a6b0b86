/*
 * Decides whether the current network reaches the internet by requesting a probe address over HTTP
 * and judging the reply, and caches the outcome per network. Two shared instances, of type 1 and
 * type 2, keep separate state. checkConnected reuses a cached success while the Wi‑Fi SSID or SIM
 * operator code is unchanged; otherwise it calls probe and waits on mLock for up to five seconds.
 * probe runs isProbeAllowed, which builds the probe URL if needed and calls runProbe. runProbe
 * opens connections, lets checkResponse judge each reply, follows redirects raised by
 * handleRedirect and retries timeouts, and the worker then publishes the final state under mLock
 * and wakes any waiters.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.base.impl.transport.log.Logger;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpClientProvider;
import com.vivo.ic.dm.thread.HandlerThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ConnectivityProbe {
    /**
     * Probe lifecycle: IDLE until the first probe, RUNNING while a probe is in flight, then FAILED
     * or SUCCEEDED until the next probe.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    /**
     * Used as both the connect and the read timeout of every probe connection, in milliseconds.
     */
    private static final int TIMEOUT_MS = 6000;
    /**
     * Once the shared attempt counter in runProbe reaches this after a timeout, the probe stops
     * and reports failure.
     */
    private static final int MAX_RETRIES = 3;
    private static final int MAX_PROBE_ATTEMPTS = 6;
    private static ConnectivityProbe sPrimaryInstance;
    private static ConnectivityProbe sSecondaryInstance;
    /**
     * Each entry is compiled case-insensitively and searched for in a 200 or 204 body; a match is
     * the only way such a body counts as success.
     */
    private static final String[] CAPTIVE_PATTERNS = {};
    public static final String PROBE_TAG_B = StringDecoder2.decode(new byte[]{}, 193);
    private static final String FALLBACK_TAG = StringDecoder.decode(new byte[]{}, 121);
    private static final String PROBE_TAG = StringDecoder2.decode(new byte[]{}, 21);
    public static final int STATE_UNKNOWN = 0;
    /**
     * Upper bound on redirects one runProbe call follows; at this count a further redirect makes
     * checkResponse return false.
     */
    public static final int MAX_REDIRECTS = 7;
    /**
     * Guards publication of mState and mSsid by the probe worker and is the monitor checkConnected
     * waits on.
     */
    private final Object mLock = new Object();
    /**
     * 1 for the primary instance and 2 for the secondary; passed to HttpClientProvider.open and
     * decides whether isProbeAllowed checks for Wi‑Fi.
     */
    private int mType;
    /**
     * Null means not yet resolved; isProbeAllowed fills it lazily. An empty string disables
     * probing for the life of the instance, because it is never re-read once non-null.
     */
    public String mProbeUrl = null;
    /**
     * Volatile so checkConnected and probe on other threads see the worker's final write without
     * taking the lock.
     */
    private volatile int mState = STATE_IDLE;
    /**
     * Network identifier (Wi‑Fi SSID or SIM operator digits) captured when the last probe
     * finished; compared in checkConnected to tell whether the cached result still applies.
     */
    private String mSsid = null;

    /**
     * Per-call redirect bookkeeping for runProbe: currentUrl is the next address to open,
     * originalUrl is the base for resolving relative Location headers.
     */
    public static class ProbeState {
        public int redirectCount;
        public String currentUrl;
        public String originalUrl;

        private ProbeState() {
        }
    }

    // Thrown to make the probe loop follow a redirect.
    public static class RedirectSignal extends Throwable {
        private RedirectSignal() {
        }
    }

    /**
     * When the system property lookup returns anything other than the expected value, the probe
     * URL is fixed here; otherwise it stays null and is built from configuration on first use.
     */
    private ConnectivityProbe(int type) {
        mType = type;
        if (!getSystemProperty(StringDecoder.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 27)).equals(StringDecoder.decode(new byte[]{}, 55))) {
            mProbeUrl = StringDecoder.decode(new byte[]{}, 179);
        }
    }

    /**
     * Static accessors like this one let the anonymous Runnable in probe reach private state.
     */
    public static int getType(ConnectivityProbe connectivityProbe) {
        return connectivityProbe.mType;
    }


    /**
     * Starts a probe only on a fresh instance; after the first probe the state is never IDLE
     * again, so later calls do nothing.
     */
    public void probeIfIdle(Context context) {
        if (mState == STATE_IDLE) {
            probe(context);
        }
    }

    /**
     * Blocks the caller for at most five seconds and returns whether the latest finished probe
     * succeeded on the current network; false at once if DownloadManager is not initialised.
     */
    public boolean checkConnected(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String networkInfo = getNetworkIdentifier(context);
        // A previous success is reused only when the identifier is unchanged; a new network, no
        // identifier yet, or a non-success state triggers a fresh probe.
        if (mSsid == null || !mSsid.equals(networkInfo) || mState != STATE_SUCCEEDED) {
            probe(context);
            // If probe ran inline on this thread the state is already final and no wait happens;
            // if it was posted from the main thread, this waits for notifyAll or the timeout, and
            // an unfinished probe then yields false.
            synchronized (mLock) {
                if (mState != STATE_FAILED && mState != STATE_SUCCEEDED) {
                    try {
                        mLock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mState == STATE_SUCCEEDED;
    }


    /**
     * Returns the value it stores so callers can use the assignment as an expression.
     */
    public static int setState(ConnectivityProbe connectivityProbe, int state) {
        connectivityProbe.mState = state;
        return state;
    }

    public static String setSsid(ConnectivityProbe connectivityProbe, String ssid) {
        connectivityProbe.mSsid = ssid;
        return ssid;
    }


    /**
     * Lazily creates the type‑1 instance with double-checked locking on the class object.
     */
    public static ConnectivityProbe getInstance() {
        if (sPrimaryInstance == null) {
            synchronized (ConnectivityProbe.class) {
                if (sPrimaryInstance == null) {
                    sPrimaryInstance = new ConnectivityProbe(1);
                }
            }
        }
        return sPrimaryInstance;
    }

    /**
     * Returns the leading digits of the SIM operator code, "0" (STATE_UNKNOWN) when no
     * TelephonyManager exists or the code is shorter than five characters, and null for a null
     * context or an unexpected exception.
     */
    private String getSimOperator(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{54, 73, 68, 118, 103, 101, 81, 61, 10}, 152));
            if (telephonyManager == null) {
                return String.valueOf(STATE_UNKNOWN);
            }
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator == null || simOperator.length() < 5) {
                return String.valueOf(STATE_UNKNOWN);
            }
            StringBuilder builder = new StringBuilder();
            try {
                int length = simOperator.length();
                // Only the first six characters are scanned, so "3102605" yields "310260".
                if (length > 6) {
                    length = 6;
                }
                // Collect the first run of digits, skipping any leading non-digits.
                for (int i = 0; i < length; i++) {
                    if (!Character.isDigit(simOperator.charAt(i))) {
                        if (builder.length() > 0) {
                            break;
                        }
                    } else {
                        builder.append(simOperator.charAt(i));
                    }
                }
                return builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(STATE_UNKNOWN);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the SSID only when the active network is Wi‑Fi (type 1); any other network, a
     * missing service or an exception gives null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 173));
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || 1 != activeNetworkInfo.getType()) {
                return null;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 120));
            if (wifiManager == null) {
                return null;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            return wifiInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lazily creates the type‑2 instance; it shares no state with the primary one.
     */
    public static ConnectivityProbe getSecondaryInstance() {
        if (sSecondaryInstance == null) {
            synchronized (ConnectivityProbe.class) {
                if (sSecondaryInstance == null) {
                    sSecondaryInstance = new ConnectivityProbe(2);
                }
            }
        }
        return sSecondaryInstance;
    }

    /**
     * Prefers the Wi‑Fi SSID and falls back to the SIM operator code when it is null or empty, so
     * mobile networks are keyed by operator.
     */
    private String getNetworkIdentifier(Context context) {
        String wifiSsid = getWifiSsid(context);
        return TextUtils.isEmpty(wifiSsid) ? getSimOperator(context) : wifiSsid;
    }

    /**
     * Resolves the probe URL on first use, then runs the probe. Type 2 probes on any network;
     * other types probe only when the active network is Wi‑Fi and connected.
     */
    private boolean isProbeAllowed(Context context, int type) {
        if (this.mProbeUrl == null) {
            // A missing configuration value stores an empty URL, which makes this and every later
            // call return false.
            String value = ConfigManager.getInstance().getValue(StringDecoder.decode(new byte[]{}, 13), null);
            if (value == null) {
                this.mProbeUrl = "";
            } else {
                this.mProbeUrl = StringDecoder.decode(new byte[]{}, 244) + value + StringDecoder2.decode(new byte[]{}, 55);
            }
        }
        if (TextUtils.isEmpty(this.mProbeUrl)) {
            return false;
        }
        if (type == 2) {
            return runProbe(type);
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 117))).getActiveNetworkInfo();
        // Proceeds only when the active network exists, is CONNECTED and has type 1 (Wi‑Fi);
        // mobile (type 0), a missing network or any other type returns false without a request.
        if (!(activeNetworkInfo == null || activeNetworkInfo.getType() != 0) || activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED || activeNetworkInfo.getType() != 1) {
            return false;
        }
        return runProbe(type);
    }

    /**
     * Reads a system property by calling a static String-argument method found by reflection; any
     * failure, or a null or empty result, returns defaultValue.
     */
    private static String getSystemProperty(String name, String defaultValue) {
        String result;
        try {
            Class<?> klass = Class.forName(StringDecoder2.decode(new byte[]{}, 152));
            result = (String) klass.getMethod(StringDecoder.decode(new byte[]{}, 127), new Class<?>[]{String.class}).invoke(null, new Object[]{name});
        } catch (Throwable t) {
            t.printStackTrace();
            result = defaultValue;
        }
        if (result == null || result.length() == 0) {
            return defaultValue;
        }
        return result;
    }

    /**
     * Loops over connection attempts until checkResponse gives a verdict. Redirects and timeouts
     * share the attempts counter, so two redirects followed by one timeout reach three and end the
     * probe as a failure.
     */
    private boolean runProbe(int type) {
        HttpURLConnection httpURLConnection = null;
        ProbeState probeState = new ProbeState();
        probeState.originalUrl = this.mProbeUrl;
        probeState.currentUrl = this.mProbeUrl;
        boolean result = false;
        boolean done = false;
        int attempts = 0;
        boolean connected = false;
        while (true) {
            // The loop ends when a verdict is reached or after ten attempts; result is then
            // whatever the last checkResponse produced.
            if (done || attempts >= 10) {
                result = connected;
                break;
            }
            try {
                try {
                    httpURLConnection = openConnection(probeState.currentUrl, type);
                    // A provider that yields no connection ends the probe at once with false and
                    // skips the final log.
                    if (httpURLConnection == null) {
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        return false;
                    }
                    // A false verdict from a redirect that could not be followed also lands here
                    // and finishes the loop, because only a thrown RedirectSignal retries.
                    connected = checkResponse(probeState, httpURLConnection);
                    httpURLConnection.disconnect();
                    done = true;
                } catch (RedirectSignal e) {
                    Logger.i(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 202) + attempts);
                    attempts++;
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                } catch (SocketTimeoutException e) {
                    Logger.i(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 171) + attempts);
                    attempts = attempts + 1;
                    // Example: three consecutive timeouts raise attempts 0→1→2→3, and the third
                    // sets done with connected false.
                    if (attempts >= MAX_RETRIES) {
                        done = true;
                        connected = false;
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                } catch (Throwable throwable) {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    throw throwable;
                }
            } catch (Exception e) {
                Logger.i(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 121) + e);
                e.printStackTrace();
                break;
            }
        }
        Logger.i(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 55) + result + StringDecoder2.decode(new byte[]{}, 198) + mType);
        return result;
    }

    /**
     * Returns null when the provider does not supply a connection; otherwise configures timeouts,
     * two request headers and both input and output before returning it unconnected.
     */
    private HttpURLConnection openConnection(String url, int type) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) HttpClientProvider.getInstance().open(new URL(url), null, type);
        if (httpURLConnection == null) {
            return null;
        }
        httpURLConnection.setConnectTimeout(TIMEOUT_MS);
        httpURLConnection.setReadTimeout(TIMEOUT_MS);
        httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 133));
        httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 216));
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        return httpURLConnection;
    }

    /**
     * Maps one reply to a verdict: true when a 200 or 204 body matches a pattern in
     * CAPTIVE_PATTERNS or the TLS peer cannot be verified, false for other statuses and I/O
     * errors. A redirect status throws RedirectSignal through handleRedirect; timeouts are
     * rethrown so runProbe can retry.
     */
    private boolean checkResponse(ProbeState state, HttpURLConnection conn) throws RedirectSignal, SocketTimeoutException {
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            int statusCode = conn.getResponseCode();
            Logger.d(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 69) + statusCode);
            // Both 200 and 204 are read; an empty body never matches and returns false.
            if (statusCode == 204 || statusCode == 200) {
                inputStream = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, StringDecoder.decode(new byte[]{}, 190)));
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                String content = builder.toString();
                Logger.d(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 111) + content);
                if (!TextUtils.isEmpty(content)) {
                    for (String pattern : CAPTIVE_PATTERNS) {
                        // Flag 2 is Pattern.CASE_INSENSITIVE; the first pattern found anywhere in
                        // the joined body wins.
                        Matcher matcher = Pattern.compile(pattern, 2).matcher(content);
                        if (matcher.find()) {
                            Logger.d(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 119) + matcher.group());
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (reader != null) {
                                try {
                                    reader.close();
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return true;
                                }
                            }
                            return true;
                        }
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            } else if (statusCode != 301 && statusCode != 302 && statusCode != 303 && statusCode != 307) {
                return false;
            } else {
                // Returns false only when handleRedirect declines to redirect; otherwise its
                // RedirectSignal propagates to runProbe.
                handleRedirect(state, conn, statusCode);
                return false;
            }
        } catch (SSLPeerUnverifiedException e) {
            Logger.i(StringDecoder2.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 242) + e);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
        } catch (IOException e2) {
            Logger.i(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 152) + e2);
            e2.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Timeouts are rethrown after the streams are closed, so runProbe counts them as
            // retryable attempts rather than a final failure.
            if (e2 instanceof SocketTimeoutException) {
                throw (SocketTimeoutException) e2;
            }
            return false;
        } catch (Throwable throwable) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * Silently declines, leaving checkResponse to return false, when the redirect limit is
     * reached, the Location header is empty or it cannot be parsed; otherwise it records the
     * target and throws to make runProbe loop.
     */
    private void handleRedirect(ProbeState state, HttpURLConnection conn, int statusCode) throws RedirectSignal {
        Logger.i(StringDecoder2.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 56) + statusCode);
        if (state.redirectCount >= MAX_REDIRECTS) {
            return;
        }
        String location = conn.getHeaderField(StringDecoder.decode(new byte[]{}, 133));
        if (TextUtils.isEmpty(location)) {
            return;
        }
        Logger.d(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 40) + location);
        try {
            // The Location is resolved against originalUrl, not the previous hop, so a path-only
            // value keeps the scheme and host of the first probe URL.
            location = new URI(state.originalUrl).resolve(new URI(location)).toString();
        } catch (URISyntaxException e) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 229) + location + StringDecoder2.decode(new byte[]{}, 110) + state.originalUrl);
            return;
        }
        // Counting here keeps at most MAX_REDIRECTS followed per runProbe call, since a fresh
        // ProbeState is made each call.
        state.redirectCount++;
        state.currentUrl = location;
        throw new RedirectSignal();
    }

    /**
     * Starts a probe unless DownloadManager is uninitialised or one is already running. The work
     * runs on a handler thread when called from the main thread and inline otherwise, so off the
     * main thread this call blocks until the probe ends.
     */
    public void probe(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        // Guards against overlapping probes on the same instance; the check and the assignment
        // below are separate steps on a volatile field.
        if (mState == STATE_RUNNING) {
            Logger.i(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 55) + mType);
            return;
        }
        // Marked RUNNING before dispatch so checkConnected's wait condition and later probe calls
        // see a probe in progress even before the worker starts.
        mState = STATE_RUNNING;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                boolean probeWithType = ConnectivityProbe.probeWithType(ConnectivityProbe.this, context, ConnectivityProbe.getType(ConnectivityProbe.this));
                // State and identifier are set together under the lock so a waiter woken by
                // notifyAll sees both from the same probe.
                synchronized (ConnectivityProbe.getLock(ConnectivityProbe.this)) {
                    ConnectivityProbe.setState(ConnectivityProbe.this, probeWithType ? ConnectivityProbe.STATE_SUCCEEDED : ConnectivityProbe.STATE_FAILED);
                    ConnectivityProbe connectivityProbe = ConnectivityProbe.this;
                    // The identifier is captured after the probe, so a network change during the
                    // probe ties the result to the new network.
                    ConnectivityProbe.setSsid(connectivityProbe, ConnectivityProbe.resolveNetworkIdentifier(connectivityProbe, context));
                    Logger.i(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 27) + ConnectivityProbe.getSsid(ConnectivityProbe.this) + StringDecoder2.decode(new byte[]{}, 245) + ConnectivityProbe.getState(ConnectivityProbe.this));
                    ConnectivityProbe.getLock(ConnectivityProbe.this).notifyAll();
                }
            }
        };
        // Network I/O must not run on the main thread, so that case is handed to
        // HandlerThreadManager.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HandlerThreadManager.getInstance().post(r, StringDecoder2.decode(new byte[]{}, 218));
        } else {
            r.run();
        }
    }

    public static Object getLock(ConnectivityProbe connectivityProbe) {
        return connectivityProbe.mLock;
    }

    public static int getState(ConnectivityProbe connectivityProbe) {
        return connectivityProbe.mState;
    }

    public static String getSsid(ConnectivityProbe connectivityProbe) {
        return connectivityProbe.mSsid;
    }

    /**
     * Static bridge used by the worker Runnable; type 2 skips the Wi‑Fi check in isProbeAllowed.
     */
    public static boolean probeWithType(ConnectivityProbe connectivityProbe, Context context, int type) {
        return connectivityProbe.isProbeAllowed(context, type);
    }

    /**
     * Static bridge that lets the worker read the current Wi‑Fi SSID or SIM operator code.
     */
    public static String resolveNetworkIdentifier(ConnectivityProbe connectivityProbe, Context context) {
        return connectivityProbe.getNetworkIdentifier(context);
    }
}
