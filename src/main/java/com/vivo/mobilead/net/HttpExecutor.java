/*
 * Runs one network request on the calling thread and hands its outcome to the Request's callbacks
 * through a Handler. doRequest first checks connectivity and the Request's cipher state. When the
 * method code is 2, it builds a form-encoded body from the params. It then opens the connection
 * through createUrlConnection and lets the Request parse a 200 response body. Each run ends in one
 * call to either deliverResponse or deliverError, and both post to the Handler so the callbacks
 * never run on the network thread.
 */
package com.vivo.mobilead.net;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.StreamUtility;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class HttpExecutor extends RequestConstants {

    private static final String TAG = null;
    private Request mRequest;
    /**
     * The callbacks run on this handler's thread, and nothing is delivered while it or mRequest is
     * null.
     */
    private Handler mUIHandler;

    public HttpExecutor(Request request, Handler handler) {
        mRequest = request;
        mUIHandler = handler;
    }

    /**
     * This method blocks for up to two 10-second timeouts plus the transfer, so callers must run
     * it off the handler's thread.
     */
    public void doRequest(boolean z) {
        // The connectivity check needs a context, so without one the request goes ahead unchecked.
        if(VivoAdHelper.from().getContext() != null){
            if (NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
                deliverError(new DataLoadError(ClientAdErrorCode.NET_ERROR, StringDecoder2.decode(new byte[]{}, 190)));
                return;
            }
        }
        String url = mRequest.getUrl();
        // A request that needs ciphering but failed it is rejected before any connection is
        // opened.
        if(mRequest.isNeedCiper() && !mRequest.isCiperSuccess()){
            deliverError(new DataLoadError(ClientAdErrorCode.CIPER_ERROR, StringDecoder.decode(new byte[]{}, 78)));
            return;
        }
        int method = mRequest.getMethod();
        Uri.Builder builder = new Uri.Builder();
        // Only method code 2 collects params into a body. Entries with an empty key or value are
        // dropped, so params {a="1", b=""} yield just "a=1".
        if (method == 2) {
            Map params = mRequest.getParams();
            if (params == null) {
                params = new HashMap();
            }
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    Logger.d(StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 182) + key
                            + StringDecoder2.decode(new byte[]{}, 172) + value.length()
                            + StringDecoder2.decode(new byte[]{}, 165) + value);
                    String encodedValue;
                    try {
                        // The encoded value feeds only the length log. If the encoding fails, the
                        // whole request stops with UNKNOWN_ERROR rather than skipping the entry.
                        encodedValue = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 196));
                        Logger.d(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 104) + encodedValue.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                        deliverError(new DataLoadError(ClientAdErrorCode.UNKNOWN_ERROR, StringDecoder.decode(new byte[]{}, 70)));
                        return;
                    }
                    // The raw value is appended because Uri.Builder percent-encodes it itself when
                    // the query is built.
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        String encodedQuery = builder.build().getEncodedQuery();
        Map hashMap = new HashMap();
        Logger.d(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 210) + url);
        BufferedOutputStream bufferedOutputStream = null;
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        Object response = null;
        try {
            httpURLConnection = createUrlConnection(url);
            // Connect and read each give up after 10 seconds. The resulting exception is caught
            // below and reported as NET_ERROR.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            if (method == 2) {
                httpURLConnection.setDoOutput(true);
                // Fixed-length streaming sends the body without buffering it all. The declared
                // length has to equal the byte count written below.
                httpURLConnection.setFixedLengthStreamingMode(encodedQuery.getBytes().length);
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 100));
                outputStream = httpURLConnection.getOutputStream();
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedOutputStream.write(encodedQuery.getBytes(mRequest.getParamsEncoding()));
                bufferedOutputStream.flush();
                // The body stream is closed before the response is read. Nulling these variables
                // keeps the finally block from closing them again.
                bufferedOutputStream.close();
                // closed here, so the cleanup below skips it
                bufferedOutputStream = null;
                outputStream.close();
                outputStream = null;
            } else if (method == 1) {
                httpURLConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 68));
            }
            // Reading the header fields makes the connection send the request and wait for the
            // reply, before the status code is checked.
            Map<String, String> headers = HttpUtils.convertHeaders(httpURLConnection.getHeaderFields());
            // Any status other than 200 leaves response null, which ends as NET_ERROR.
            if (httpURLConnection.getResponseCode() == 200) {
                inputStream = httpURLConnection.getInputStream();
                try {
                    response = mRequest.parseNetworkResponse(new DataLoadResponse(inputStream, headers));
                } catch (DataLoadError e) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 187) + e);
                    response = null;
                }
            }
            Logger.d(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 139) + "false");
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup errors are logged, and they cannot change the response already obtained.
            try {
                StreamUtility.closeQuietly(bufferedOutputStream);
                StreamUtility.closeQuietly(outputStream);
                StreamUtility.closeQuietly(inputStream);
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (Exception e) {
                Logger.e(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 174) + e);
            }
        }
        // This is the single point of delivery for the connection path.
        if (response == null) {
            deliverError(new DataLoadError(ClientAdErrorCode.NET_ERROR, StringDecoder.decode(new byte[]{}, 44)));
        } else {
            deliverResponse(response);
        }
    }

    /**
     * The connection is returned unconnected. HTTPS connections get their TLS setup from HttpUtils
     * before any request is sent.
     */
    private HttpURLConnection createUrlConnection(String str) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
        if (httpURLConnection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) httpURLConnection);
        }
        return httpURLConnection;
    }

    /**
     * Posting hands the parsed object to the Request on the handler's thread, and the final
     * variable is captured for that runnable.
     */
    private void deliverResponse(final Object obj) {
        if (mRequest != null && mUIHandler != null) {
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryResponse(obj);
                }
            });
        }
    }

    private void deliverError(final DataLoadError dataLoadError) {
        if (mRequest != null && mUIHandler != null) {
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryError(dataLoadError);
                }
            });
        }
    }

    /**
     * Runs the request synchronously and passes the flag straight through to doRequest.
     */
    public void performRequest(final boolean z) {
        doRequest(z);
    }

}
