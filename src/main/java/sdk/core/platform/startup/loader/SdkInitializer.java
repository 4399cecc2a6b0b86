package sdk.core.platform.startup.loader;

import android.app.Application;

import ad.report.MmkvStore;
import ad.report.NetIpCityManager;

/** Starts the parts of the channel layer, once, from the program's start. */
public final class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();

    private Application application;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (application != null) {
            return;
        }
        application = app;
        MmkvStore.init(app);
        NetIpCityManager.getInstance().requestIpCity();
        com.vivo.ic.dm.DownloadManager.getInstance().init(app);
    }

    public synchronized boolean isInitialized() {
        return application != null;
    }
}
