package app.adview.install;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdHelper;

/** The game's start of the vivo ads SDK: inits it with the app id, and tells the ad front once it is up. */
public final class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    private long initTime;
    private boolean initSuccess;
    private InitCallback2 initCallback;

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    /** Told when the SDK has started (the ad front then loads what waited for it). */
    public interface InitCallback2 {
        void onSuccess();
    }

    public void setInitCallback(InitCallback2 callback) {
        initCallback = callback;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** When the SDK started (ms); the first splash and native loads wait until three seconds after it. */
    public long getInitTime() {
        return initTime;
    }

    /** Starts the SDK with the host's app id and third-party SDK setting. */
    public void init(Application application, String appId) {
        VivoAdHelper.from().init(application, appId, VivoAdHelper.from().getThirdSdk());
        initTime = System.currentTimeMillis();
        initSuccess = true;
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }
}
