package sdk.core.base.platform.proxy;

import android.content.Context;

import ad.manager.core.AppContextHolder;

/** The platform layer's handle on the app: its context. */
public final class SdkProxy {

    private static final SdkProxy INSTANCE = new SdkProxy();

    public static SdkProxy getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }
}
