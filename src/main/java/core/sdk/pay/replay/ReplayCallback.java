package core.sdk.pay.replay;

import core.sdk.pay.order.ReplayData;
import core.sdk.pay.order.ReplayResult;

/** Told the outcome of the replay check of a paid order. */
public interface ReplayCallback {
    void onResult(ReplayResult result, ReplayData data);
}
