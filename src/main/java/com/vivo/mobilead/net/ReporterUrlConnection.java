/*
 * Sends one report request to a URL and returns true only when the server answers with a status
 * from 200 to 399. It returns false without connecting when a context exists and NetUtils reports
 * no connection. HTTPS connections are set up through HttpUtils.defaultSSL12 first. Each failure
 * type is logged separately, and the connection is always disconnected in finally. The outcome
 * code picks which messages to log if that cleanup itself fails.
 */
package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import app.base.impl.transport.log.Logger;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 *  report url connection
 */
public class ReporterUrlConnection extends RequestConstants {
    private static final String TAG = null;

    private HttpURLConnection createUrlConnection(URL url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) urlConnection);
        }
        return urlConnection;
    }

    /**
     * 执行上报操作，上报后会断开  request
     *
     * @return 是否上报成功
     */
    public boolean doRequestReport(String reportUrl) {
        Context context = VivoAdHelper.from().getContext();
        // When the context is null the network check is skipped and the request is still
        // attempted.
        if (context != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            return false;
        }
        HttpURLConnection urlConnection = null;
        // Stays false on every exception path, so any failure reports as unsuccessful.
        boolean reportSuccess = false;
        // which path finished, so a failed close is logged with that path's messages; -1 if something was thrown
        int outcome = -1;
        try {
            URL url = new URL(reportUrl);
            urlConnection = createUrlConnection(url);
            // Both waits are capped at 10000 ms, so an unreachable server blocks the calling
            // thread rather than failing instantly.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            // No request body is written; the report is carried entirely by the URL.
            urlConnection.setDoOutput(false);
            // Caching is off so every report actually reaches the server.
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 89));
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 246), PrivacyHelper.from().getVivoUa());
            // This sends the request and blocks until the status line arrives or a timeout throws.
            int responseCode = urlConnection.getResponseCode();
            Logger.d(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 56) + responseCode);
            // For example, 204 and 302 count as success, while 404 and 500 do not.
            reportSuccess = responseCode >= 200 && responseCode <= 399;
            outcome = 0;
        } catch (EOFException e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 238), e);
            outcome = 1;
        } catch (IOException e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 188), e);
            outcome = 2;
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 147), e);
            outcome = 3;
        } finally {
            try {
                StreamUtility.closeQuietly(new Closeable[]{null});
                StreamUtility.closeQuietly(new Closeable[]{null});
                // urlConnection is still null if the URL failed to parse or the connection could
                // not be opened.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // Cases 0 to 3 match the path that set outcome. The default case is reached only
                // when a Throwable that is not an Exception escaped the try, leaving outcome at
                // -1.
                switch (outcome) {
                    case 0:
                        Logger.e(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 195) + e);
                        break;
                    case 1:
                        Logger.e(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 92) + e);
                        break;
                    case 2:
                        Logger.e(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 154) + e);
                        break;
                    case 3:
                        Logger.e(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 60) + e);
                        break;
                    default:
                        Logger.e(StringDecoder2.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 254) + e);
                        break;
                }
            }
        }
        // Reached only after the finally block has disconnected.
        return reportSuccess;

    }

}
