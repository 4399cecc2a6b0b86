/*
 * Completion hook for the UI-thread init step: it forwards to the app's callback registered on the
 * manager, if there is one, then records the elapsed init time in the shared stats and logs them.
 */
package com.vivo.unionsdk.client2;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import codec.text.bytes.util.support.StringDecoder;

public class InitFinishedCallback implements SdkInitCallback {

    public final ClientConnectCallback outer;
    public final long startTime;

    public InitFinishedCallback(ClientConnectCallback outer, long startTime) {
        this.outer = outer;
        this.startTime = startTime;
    }

    @Override
    public void onInitFinished() {
        // The check is needed because setInitCallback may never have been called.
        if (SdkClientManager.getInitCallback(outer.manager) != null) {
            SdkClientManager.getInitCallback(outer.manager).onInitFinished();
        }

        // For example, a start of 2000 ms and completion at 2120 ms store 120.
        long finishInitMillis = System.currentTimeMillis() - startTime;
        outer.stats.initFinishMillis = finishInitMillis;

        String message = StringDecoder.decode(new byte[] {}, 206) + String.valueOf(outer.stats);
        LOG.d(StringDecoder.decode(new byte[] {}, 212), message);
    }
}
