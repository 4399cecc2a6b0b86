package com.vivo.unionsdk.request;

import java.io.InputStream;

/** Receives the raw body of a download. */
public interface DataLoadListener2 extends DataLoadListener {

    void onDataLoaded(InputStream data);

    /** The body arrived as a stream (what the request task calls). */
    default void onStreamLoaded(InputStream data) {
        onDataLoaded(data);
    }

    @Override
    default void onDataLoadSucceeded(DataResponse response) {
    }
}
