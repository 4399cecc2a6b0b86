/*
 * Plain holder filled by a DataParser and passed to DataLoadListener.onDataLoadSucceeded. Fields
 * start at 0 and null until set, so a parser that skips setData leaves getData returning null.
 */
package com.vivo.unionsdk.request;

import java.util.Map;

/** A parsed server answer: code, message and data. */
public class DataResponse {

    private int code;
    private String message;
    private Map<String, String> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
