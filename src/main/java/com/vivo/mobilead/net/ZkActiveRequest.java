/*
 * Hands a downloaded response body to MaterialHelper, which stores it under the request URL, then
 * reports the body size and whether storing succeeded. parseNetworkResponse holds a class-wide
 * lock, so responses from all instances are handled one at a time.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ZkActiveRequest extends Request<ZkActiveRequest.ZkDataLoadResponse> {

    private static byte[] LOCK = new byte[0];

    private static final String TAG = StringDecoder.decode(new byte[]{}, 154);

    private String mUrl;

    public ZkActiveRequest(String url, DataLoadListener responseListener) {
        super(1, url, responseListener);

        mUrl = url;
    }


    @Override
    public ZkDataLoadResponse parseNetworkResponse(DataLoadResponse response) {

        synchronized (LOCK) {
            ZkDataLoadResponse dataLoadResponse = new ZkDataLoadResponse();

            if (response != null) {
                try {
                    InputStream is = response.mInputStream;
                    if (is != null) {
                        // available() counts the bytes readable without blocking, which can be 0
                        // for a network stream. An IOException leaves size at 0.
                        dataLoadResponse.size = is.available();
                    }
                } catch (IOException e) {
                }
            }
            // Fall back to the response header when the stream reports no available bytes
            try {
                // Only a size still at 0 falls back to a decoded header parsed as a long. A
                // malformed number is swallowed and size stays 0.
                if (dataLoadResponse.size == 0 && response != null) {
                    Map<String, String> headers = response.mHeaders;
                    if (headers != null && headers.containsKey(StringDecoder.decode(new byte[]{}, 244))) {
                        String contentLength = response.mHeaders.get(StringDecoder.decode(new byte[]{}, 244));
                        if (!TextUtils.isEmpty(contentLength)) {
                            dataLoadResponse.size = Long.parseLong(contentLength);
                        }
                    }
                }
            } catch (Exception e) {

            }

            if (response != null && response.mInputStream != null) {
                // available() only peeked at the stream, so it is passed on whole. isSuccess stays
                // false when there is no stream.
                dataLoadResponse.isSuccess = MaterialHelper.from().putZkFileUrl(mUrl, response.mInputStream);
            }

            return dataLoadResponse;
        }
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null, so no parameter map is supplied.
        return null;
    }

    public static class ZkDataLoadResponse {
        public boolean isSuccess;
        public long size;
    }
}
