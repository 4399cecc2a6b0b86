/*
 * Sends one network request through HttpURLConnection and turns a 200 response into a parsed
 * object using the Request it wraps. doRequest(int) repeats the single-attempt doRequest() up to
 * the given count, logging each DataLoadError and moving on to the next attempt. A single attempt
 * checks connectivity and cipher state, opens the connection with fixed timeouts, and, for method
 * code 2, writes the URL-encoded params as the body. It then reads the status. Any non-200 status
 * or exception caught inside the request block ends as a NET_ERROR DataLoadError after the streams
 * and connection are released.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.NetUtils;
import app.base.impl.transport.log.Logger;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdHttpExecutor extends RequestConstants {
    private static final String TAG = null;
    /**
     * The request being executed. It supplies the URL, method code, params and their encoding, and
     * cipher status, and it also parses and delivers the response, so one executor serves exactly
     * one request object.
     */
    private Request mRequest;

    public AdHttpExecutor(Request request) {
        this.mRequest = request;
    }

    /**
     * openConnection does not connect yet, so the caller can still set timeouts and the request
     * method on the returned connection. Only HTTPS connections pass through
     * HttpUtils.defaultSSL12; plain HTTP ones come back unchanged.
     */
    private HttpURLConnection createUrlConnection(String url) throws IOException {
        URL httpUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
        if (connection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) connection);
        }
        return connection;
    }

    /**
     * Each attempt is a full doRequest(), and a DataLoadError starts the next attempt at once with
     * no delay. With maxTryTime 3 and every attempt failing, attempts 0, 1 and 2 run and then a
     * fresh NET_ERROR is thrown, so the last attempt's own error code is not passed on. A count of
     * zero or less throws that error without any attempt.
     */
    public Object doRequest(int maxTryTime) throws DataLoadError {
        for (int i = 0; i < maxTryTime; i++) {
            Logger.d(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 245) + i);
            try {
                return doRequest();
            } catch (DataLoadError dataLoadError) {
                Logger.e(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 192));
            }
        }
        throw new DataLoadError(ClientAdErrorCode.NET_ERROR, StringDecoder2.decode(new byte[]{}, 249));
    }

    /**
     * Returns the parsed object on a 200 response and throws DataLoadError in every other handled
     * case.
     */
    public Object doRequest() throws DataLoadError {
        HttpURLConnection connection = null;
        OutputStream out = null;
        BufferedOutputStream bufOut = null;
        InputStream is = null;
        // Without a Context the connectivity check is skipped and the request is attempted anyway.
        if (VivoAdHelper.from().getContext() != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            throw new DataLoadError(ClientAdErrorCode.NET_ERROR, StringDecoder2.decode(new byte[]{}, 39));
        }
        String url = this.mRequest.getUrl();
        // A request that needs a cipher must report it succeeded; otherwise it fails with
        // CIPER_ERROR before any connection is opened.
        if (this.mRequest.isNeedCiper() && !this.mRequest.isCiperSuccess()) {
            throw new DataLoadError(ClientAdErrorCode.CIPER_ERROR, StringDecoder.decode(new byte[]{}, 193));
        }
        Logger.d(StringDecoder2.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 83) + url + StringDecoder.decode(new byte[]{}, 109));
        int method = this.mRequest.getMethod();
        Uri.Builder uribuilder = new Uri.Builder();
        // Only method code 2 sends params, with null params treated as having no entries. Each
        // entry becomes a percent-encoded query pair in the map's iteration order; for example,
        // {a=1, b=x y} gives "a=1&b=x%20y".
        if (method == 2) {
            Map<String, String> params = this.mRequest.getParams();
            if (params == null) {
                params = new HashMap<>();
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                uribuilder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        String sendBodyUrlParams = uribuilder.build().getEncodedQuery();
        Logger.d(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 190) + url);
        try {
            connection = createUrlConnection(url);
            // Both limits are 10000 ms, so a stalled connect or a stalled read each fails the
            // attempt after ten seconds through the IOException handler below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (method == 2) {
                connection.setDoOutput(true);
                // The body length is declared before writing so the connection can stream the body
                // instead of buffering it whole.
                connection.setFixedLengthStreamingMode(sendBodyUrlParams.getBytes().length);
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 254));
                out = connection.getOutputStream();
                bufOut = new BufferedOutputStream(out);
                bufOut.write(sendBodyUrlParams.getBytes(this.mRequest.getParamsEncoding()));
                bufOut.flush();
                // Each stream is closed and set to null right after the write so the cleanup in
                // the catch blocks does not close it a second time.
                bufOut.close();
                bufOut = null;
                out.close();
                out = null;
            } else if (method == 1) {
                connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 224));
            }
            // Reading the header fields makes the connection send the request and receive the
            // response headers, so the headers are captured before the status is examined.
            Map<String, String> headers = HttpUtils.convertHeaders(connection.getHeaderFields());
            Logger.d(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 130) + connection.getResponseCode());
            // Only exactly 200 counts as success; any other status, including other 2xx codes,
            // falls through to the NET_ERROR at the end of the method.
            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                DataLoadResponse response = new DataLoadResponse(is, headers);
                Object parseNetworkResponse = this.mRequest.parseNetworkResponse(response);
                // A null parse result is not delivered but is still returned, so a caller of
                // either doRequest can receive null without an exception.
                if (parseNetworkResponse != null) {
                    this.mRequest.deliveryResponse(parseNetworkResponse);
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception closeError) {
                        Logger.e(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 241) + closeError);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return parseNetworkResponse;
            }
            // A non-200 status only logs and disconnects here; the DataLoadError is thrown after
            // the try statement.
            Logger.d(StringDecoder2.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 222) + "false");
            if (connection != null) {
                connection.disconnect();
            }
        } catch (EOFException e) {
            // EOFException is a subclass of IOException, so it must be caught first. The
            // EOFException, IOException and Exception handlers all do the same cleanup and then
            // let control reach the final throw.
            Logger.e(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 145), e);
            if (bufOut != null) {
                try {
                    bufOut.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 186) + closeError);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 134) + closeError);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 244) + closeError);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        } catch (IOException e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 28), e);
            if (bufOut != null) {
                try {
                    bufOut.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 139) + closeError);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 11) + closeError);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 221) + closeError);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 30), e);
            if (bufOut != null) {
                try {
                    bufOut.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 166) + closeError);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 71) + closeError);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 203) + closeError);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Throwable th) {
            // Errors and other Throwables are not turned into a DataLoadError. After the same
            // cleanup they are rethrown, and the retry loop does not catch them either, so no
            // further attempts run.
            if (bufOut != null) {
                try {
                    bufOut.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 105) + closeError);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 9) + closeError);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception closeError) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 124) + closeError);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
        // Reached on a non-200 response or after any handled failure
        throw new DataLoadError(ClientAdErrorCode.NET_ERROR, StringDecoder.decode(new byte[]{}, 210));
    }
}
