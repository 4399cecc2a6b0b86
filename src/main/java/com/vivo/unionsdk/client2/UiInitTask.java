/*
 * Runs on the UI thread and passes the init work to the manager's coordinator, using the client,
 * context, app key, config parameters and both callbacks that the connect callback supplies.
 */
package com.vivo.unionsdk.client2;

import com.vivo.unionsdk.utils.SafetyTask;

/** Starts the loaded client on the UI thread; the calls queued until then follow. */
public class UiInitTask extends SafetyTask {

    private final ClientConnectCallback outer;
    private final InitFinishedCallback finishedCallback;

    public UiInitTask(ClientConnectCallback outer, InitFinishedCallback finishedCallback) {
        this.outer = outer;
        this.finishedCallback = finishedCallback;
    }

    @Override
    public void doTask() {
        // These values are read when the task runs, not when it is built, so they reflect the
        // manager's state at that moment.
        SdkClientManager manager = outer.manager;
        SdkClientManager.getInitCoordinator(manager).initSdk(SdkClientManager.getClient(manager), outer.context,
                outer.appKey, SdkClientManager.getConfigParams(manager), finishedCallback, outer.config.getInitCallback());
    }
}
