package com.vivo.mobilead.util;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;

import java.util.HashMap;

/** The FilterTask of a union load over the given wraps (by media source); the wraps stay the caller's. */
public class UnionWorker<T> extends FilterTask {

    public UnionWorker(HashMap<Integer, PositionUnit> positionUnits, HashMap<Integer, T> wraps, String reqId, String posId) {
        super(positionUnits, reqId, posId);
    }

    /** The callback of a union load: the same as FilterTask's. */
    public interface UnionWorkerCallback extends FilterCallback {
    }
}
