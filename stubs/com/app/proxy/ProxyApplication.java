// Stand-in (stubs/): part of the host program, not of the channel layer; see README.
package com.app.proxy;

import android.app.Application;
import android.content.Context;

import com.app.proxy.base.ApplicationProxy;
import com.payment.app.PayApplication;
import com.payment.sdk.channel.PayChannelManager;

import ad.manager.core.AppContextHolder;

/**
 * Stand-in for the host's Application (the manifest's): it creates the channel's
 * application proxy and hands it the Application's start.
 */
public class ProxyApplication extends Application {

    private final ApplicationProxy proxy = new PayApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        proxy.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        proxy.onCreate(this);
        // the host's pay framework: the channel for the pay part's pay type
        PayChannelManager.init(this, proxy.getPayType());
    }

    public ApplicationProxy getProxy() {
        return proxy;
    }
}
