/*
 * Receives the loaded SDK client from ClientLoader and finishes start-up from there: it stores
 * that client and the loader's degrade client on the manager, records load timing, reports
 * stability stats and schedules UI-thread initialization. The fields hold the state captured in
 * SdkClientManager.init so this work can run whenever loading completes. The same stats object is
 * later completed by InitFinishedCallback.
 */
package com.vivo.unionsdk.client2;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ClientConnectCallback implements ClientLoader.ClientCallback {

    public final SdkClientManager manager;
    public final ClientLoader loader;
    public final StabilityReporter.InitStats stats;
    public final long startTime;
    public final Context context;
    public final String appKey;
    public final VivoConfigInfo config;

    public ClientConnectCallback(SdkClientManager manager, ClientLoader loader, StabilityReporter.InitStats stats, long startTime,
                                Context context, String appKey, VivoConfigInfo config) {
        this.manager = manager;
        this.loader = loader;
        this.stats = stats;
        this.startTime = startTime;
        this.context = context;
        this.appKey = appKey;
        this.config = config;
    }

    @Override
    public void onClientReady(ISdkClient client, int clientType) {
        LOG.d(StringDecoder.decode(new byte[] {}, 50), StringDecoder2.decode(new byte[] {}, 118) + client.getClass().getClassLoader());
        SdkClientManager.setClient(manager, client);

        // The degrade client, not the client argument, becomes sdkClient, which initWithCallback
        // hands to the init queue.
        SdkClientManager.setSdkClient(manager, loader.getDegradeClient());

        // Load time is measured from the moment init started, e.g. init at 1000 ms and ready at
        // 1350 ms gives 350.
        stats.clientLoadMillis = System.currentTimeMillis() - startTime;
        // Taken after the load so that initFinishMillis excludes load time.
        long finishInitStart = System.currentTimeMillis();

        // Reported before initFinishMillis has been set.
        StabilityReporter.report(context, clientType, stats);

        InitFinishedCallback finishInitCallback = new InitFinishedCallback(this, finishInitStart);

        // UiInitTask runs on the UI thread and receives the finish callback.
        ThreadUtils.runOnUiThread(new UiInitTask(this, finishInitCallback));
    }

}
