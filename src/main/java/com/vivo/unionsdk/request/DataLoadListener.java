package com.vivo.unionsdk.request;

/** Receives the parsed answer of a request, or its failure. */
public interface DataLoadListener {
    void onDataLoadSucceeded(DataResponse response);

    void onDataLoadFailed(LoadError error);
}
