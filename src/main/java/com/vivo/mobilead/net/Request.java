package com.vivo.mobilead.net;

import android.os.Handler;

import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 *  request
 */
public abstract class Request<T> extends RequestConstants {
    private static final String DEFAULT_PARAMS_ENCODING = null;
    /**
     * request url
     */
    private final String mUrl;
    public DataLoadListener mListener;
    private boolean mIsCancel = false;
    private final int mMethod;
    private int mConnectTimeout = 10000;
    /**
     * 是否开启加密
     */
    private volatile boolean needCiper = false;
    /**
     * 加密是否成功
     */
    private volatile boolean ciperSuccess = false;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the string at
     * @param DataLoadListener loadlistener
     */
    public Request(int method, String url, DataLoadListener DataLoadListener) {
        this.mMethod = method;
        this.mUrl = url;
        this.mListener = DataLoadListener;
    }

    /**
     * Cancel request
     */
    public void cancel() {
        mIsCancel = true;
        mListener = null;
    }

    /**
     * DataLoadError response
     *
     * @param error DataLoadError
     */
    public void deliveryError(DataLoadError error) {
        DataLoadListener listener = this.mListener;
        if (listener != null) {
            listener.onDataLoadFailed(error);
        }
    }

    /**
     * Deliver response
     *
     * @param result deliveryResponse
     */
    public void deliveryResponse(T result) {
        DataLoadListener listener = this.mListener;
        if (listener != null) {
            listener.onDataLoadSucceeded(result);
        }
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
    }

    /**
     * Returns the HTTP method that should be used for this request.
     *
     * @return HTTP METHOD
     */
    public int getMethod() {
        return mMethod;
    }

    /**
     * Returns the URL of this request(getUrl)
     *
     * @return url
     */
    public String getUrl() {
        return mUrl;
    }

    public boolean isNeedCiper() {
        return needCiper;
    }

    public void setNeedCiper(boolean needCiper) {
        this.needCiper = needCiper;
    }

    public boolean isCiperSuccess() {
        return ciperSuccess;
    }

    public void setCiperSuccess(boolean ciperSuccess) {
        this.ciperSuccess = ciperSuccess;
    }

    /**
     * postParams
     *
     * @return Map
     */
    public abstract Map<String, String> getParams();

    /**
     * parseNetworkResponse
     *
     * @param response httpResponse
     * @return result
     * @throws DataLoadError
     */
    public abstract T parseNetworkResponse(DataLoadResponse response) throws DataLoadError;

    /**
     * Returns the charset used for encoding http request parameters.
     *
     * @return Return the charset used for encoding http request parameters.
     */
    public String getParamsEncoding() {
        return StringDecoder2.decode(new byte[]{}, 108);
    }

    /**
     * Runs this request through an HttpExecutor.
     *
     * @param async passed on to the executor
     */
    public void performRequest(Handler handler, boolean async) {
        if (mIsCancel) {
            deliveryError(new DataLoadError(40215, StringDecoder.decode(new byte[]{}, 61)));
        }
        HttpExecutor httpExecutor = new HttpExecutor(this, handler);
        httpExecutor.performRequest(async);
    }

    public void performRequest(Handler handler) {
        performRequest(handler, false);
    }
}
