package sdk.core.platform.startup.loader;

import android.app.Application;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.List;

import com.service.registry.ServiceRegistry;

import app.cache.view.callback.menu.event.LifecycleHook;
import app.ui.view.callback.menu.event.LogApi;

import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.SensitiveParamsHelper;
import com.vivo.mobilead.util.SmSdkHelper;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.yh.zjgwjh.vivo.R;
import ad.nativeview.VivoAdManager;
import ad.report.ConfigReader2;
import ad.report.MmkvStore;
import ad.report.NetIpCityManager;
import ads.base.agent.AdController;
import app.dialog.AgreementSession;

/** Starts the parts of the channel layer, once, from the program's start. */
public final class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();

    private Application application;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        // the privacy agreement, over the host's first screen until the user has agreed
        AgreementSession.config(app).showOnHostScreen(app);
        // the third-party ad SDKs that the host set up beside the ads SDK (setting third_ad_sdks: tt, gdt, ks)
        List<String> third = Arrays.asList(ConfigReader2.readConfig(app, "third_ad_sdks").split("\\s*,\\s*"));
        VivoAdHelper.from().init(app, app.getString(R.string.vivo_ad_app_id),
                new VivoAdHelper.ThirdSdk(third.contains("tt"), third.contains("gdt"), third.contains("ks")));
        // the ads SDK's anti-fraud id, the device ids for ad requests, and the resending of unsent reports
        SmSdkHelper.from().initSmSdk(app);
        SensitiveParamsHelper.from().init(app);
        new Thread(() -> IdUtil.from().update(app)).start();
        ReportManager.getInstance().beginToRetryReporter();
        // the ads SDK's strategy from its server, and its count of the app's screens (for the app-store statuses)
        StrategyManager.getInstance().requestStrategy();
        InstallToastHelper.from().registerLifecycle(app);
        MmkvStore.init(app);
        NetIpCityManager.getInstance().requestIpCity();
        com.vivo.ic.dm.DownloadManager.getInstance().init(app);
        // the video cache of the ads SDK (VivoThirdRewardVideoAdWrap loads through it; nothing else starts it)
        com.vivo.mobilead.video.VideoProxyManager.from().init(app, 0, 0);
        // the account/pay SDK: its client, the service app's connection, the queue of the public calls. Its start
        // first compares its interfaces' names with hidden strings, which never match here: it stops there.
        try {
            VivoUnionSDK.initSdk(app, app.getString(R.string.unionsdk_app_id), false, new VivoConfigInfo());
        } catch (RuntimeException e) {
            android.util.Log.w("SdkInitializer", "the account/pay SDK did not start", e);
        }
        // the ad orchestrator: activity tracking for the return ad, the host bridge's init
        AdController.obtainInstance().applicationOnCreate(app);
        AdController.obtainInstance().init();
        // the game's vivo ad front: its format agents, then the ads SDK's start with the app id (its loads wait for it)
        VivoAdManager.getInstance().init();
        VivoAdManager.getInstance().initSDK(() -> app.getString(R.string.vivo_ad_app_id));
        // the log service, which also starts the game's splash position when a splash is switched on
        SparseArray<Object> logs = new ServiceRegistry().getRegistry().get(LogApi.class);
        if (logs != null) {
            ((LogApi) logs.valueAt(0)).init();
        }
        SparseArray<Object> hooks = new ServiceRegistry().getRegistry().get(LifecycleHook.class);
        for (int i = 0; hooks != null && i < hooks.size(); i++) {
            startHook((LifecycleHook) hooks.valueAt(i), app);
        }
    }

    public synchronized boolean isInitialized() {
        return application != null;
    }

    /**
     * Hands a registered lifecycle service the Application's start; the game's activity hands its own lifecycle to
     * the activity delegate (app.launch.ActivityLifecycleDelegate), whose steps reach the analytics hub.
     */
    private static void startHook(final LifecycleHook hook, Application app) {
        hook.ensureInstance();
        hook.attachBaseContext(app, app.getBaseContext());
        hook.onApplicationCreate(app);
        hook.initSdk(app);
    }
}
