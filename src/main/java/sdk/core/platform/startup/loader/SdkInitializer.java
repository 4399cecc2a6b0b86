package sdk.core.platform.startup.loader;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.yh.zjgwjh.vivo.R;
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
        VivoAdHelper.from().init(app, app.getString(R.string.vivo_ad_app_id), new VivoAdHelper.ThirdSdk(false, false, false));
        // the ads SDK's anti-fraud id (server: a setting) and the device ids for ad requests
        VivoAntiFraud.VivoOption antiFraudOption = new VivoAntiFraud.VivoOption();
        antiFraudOption.setUrl(app.getString(R.string.vivo_antifraud_url));
        VivoAntiFraud.create(app, antiFraudOption);
        IdUtil.from().init(app);
        new Thread(() -> IdUtil.from().update(app)).start();
        MmkvStore.init(app);
        NetIpCityManager.getInstance().requestIpCity();
        com.vivo.ic.dm.DownloadManager.getInstance().init(app);
    }

    public synchronized boolean isInitialized() {
        return application != null;
    }
}
