package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Handler;

import com.vivo.unionsdk.utils.LOG;

/** The connection used when the service app is missing or older than this SDK can bind: it reports state 4. */
public class FallbackPluginLauncher extends AccountState {

    public FallbackPluginLauncher(Context context, String packageName, int appId, SessionListener sessionListener) {
        super(context, packageName, appId, sessionListener);
    }

    @Override
    public void startPlugin() {
        LOG.w("FallbackPluginLauncher", "no service app that this SDK can bind");
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sessionListener.onStateChanged(4);
            }
        });
    }
}
