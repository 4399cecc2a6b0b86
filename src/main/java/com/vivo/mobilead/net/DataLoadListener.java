package com.vivo.mobilead.net;

/** Gets the result of a Request: the parsed data, or the error. */
public interface DataLoadListener {
    void onDataLoadFailed(DataLoadError error);

    void onDataLoadSucceeded(Object result);
}
