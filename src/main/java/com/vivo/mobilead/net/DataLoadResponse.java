package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/** The body and headers of an HTTP answer, handed to Request.parseNetworkResponse. */
public class DataLoadResponse {
    public InputStream mInputStream;
    public Map<String, String> mHeaders;

    public DataLoadResponse(InputStream inputStream, Map<String, String> headers) {
        mInputStream = inputStream;
        mHeaders = headers;
    }
}
