package com.vivo.mobilead.net;

/** A failed request or parse, with the SDK's error code. */
public class DataLoadError extends Exception {
    private final int errorCode;

    public DataLoadError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }
}
