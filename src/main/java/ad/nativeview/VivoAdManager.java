/*
 * Singleton facade that routes ad requests to one of seven per-format controllers by comparing
 * each request's type string against fixed constants, and forwards the host activity's lifecycle
 * events to some of them. init() must run before anything else: it creates the controllers,
 * registers lifecycle callbacks and installs the SDK init callback. While the SDK is not yet
 * initialized, loadAD and openSplash hold requests in adParamMap and splashParam, and the init
 * callback replays and drops them on success. In closeAD, loadAD and openAD a type that matches no
 * branch does nothing beyond logging.
 */
package ad.nativeview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ad.manager.core.AppContextHolder;
import app.base.impl.transport.log.Logger;
import app.adview.install.AdSdk;
import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import adsdk.core.impl.adsdk.UsageListener;
import ads.base.agent.WebHost;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Vivo广告管理类
 */
public class VivoAdManager {

    public static String TAG = StringDecoder.decode(new byte[]{}, 115);

    /**
     * All controllers stay null until init() assigns them, so clearTimeOutAd, closeAD, loadAD,
     * openAD, onBackPressed and the lifecycle methods require init() to have run first.
     */
    private BannerAdController mBannerAgent;
    private SplashAdManager mSplashAgent;
    private VivoNativeMsgAgent mNativeMsgAgent;
    private NativeAdController mNativeAgent;
    private FloatIconAdManager mFloatIconAgent;
    private VivoPlaqueAgent mPlaqueAgent;
    private RewardAdController mRewardAgent;

    private final int RESUME = 1;
    private boolean isFirstSplash = true;
    /**
     * Holds one pending launch request while the SDK is not ready; a second openSplash before init
     * succeeds replaces it, so only the latest is replayed.
     */
    private AdRequest splashParam;
    /**
     * Pending loads keyed by String.valueOf(param.getId()); two requests with the same id before
     * init keep only the later one, e.g. ids 7 then 7 leave a single entry.
     */
    private Map<String, AdRequest> adParamMap = new HashMap<>();

    private static VivoAdManager mInstance;

    /**
     * Lazy creation without synchronization; getInstance() does not call init(), so callers must
     * do that separately.
     */
    public static VivoAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager();
        }
        return mInstance;
    }

    /**
     * 取消广告加载
     */
    public void clearTimeOutAd(AdRequest param) {
        // Unlike the type-routed methods, the request goes to all seven controllers without its
        // type being inspected.
        mBannerAgent.clearTimeOutAd(param);
        mSplashAgent.clearTimeOutAd(param);
        mNativeAgent.clearTimeOutAd(param);
        mNativeMsgAgent.clearTimeOutAd(param);
        mFloatIconAgent.clearTimeOutAd(param);
        mPlaqueAgent.clearTimeOutAd(param);
        mRewardAgent.clearTimeOutAd(param);
    }

    /**
     * 关闭广告
     */
    public void closeAD(AdRequest param) {
        // The type is dereferenced by equals below, so a request with a null type throws here;
        // only banner, plaque, float-icon and reward controllers have a close branch.
        String type = param.getType();

        Log.i(StringDecoder2.decode(new byte[]{}, 124), TAG + StringDecoder2.decode(new byte[]{}, 158)
                + type + StringDecoder.decode(new byte[]{}, 99) + param.getDescription());
        if (type.equals(StringDecoder2.decode(new byte[]{}, 228))) {
            mBannerAgent.closeBanner(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 195))
                || type.equals(StringDecoder.decode(new byte[]{}, 11))) {
            mPlaqueAgent.closePlaque(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 200))) {
            mFloatIconAgent.closeIconAd(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 59))) {
            mRewardAgent.closeVideo(param);
        }
    }

    public boolean init() {
        mBannerAgent = new BannerAdController();
        mNativeAgent = new NativeAdController();
        mNativeMsgAgent = new VivoNativeMsgAgent();
        mFloatIconAgent = new FloatIconAdManager();
        mSplashAgent = new SplashAdManager();
        mPlaqueAgent = new VivoPlaqueAgent();
        mRewardAgent = new RewardAdController();

        // init() is meant to run once: each call builds fresh controllers and registers another
        // callback, which would forward every event twice. Only resume, pause and destroy are
        // forwarded, and only for the activity AppContextHolder currently holds, so other
        // activities in the app trigger nothing.
        AppContextHolder.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity,
                                          @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (AppContextHolder.getInstance().getActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (AppContextHolder.getInstance().getActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity,
                                                    @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (AppContextHolder.getInstance().getActivity() == activity) {
                    onDestroy();
                }
            }
        });

        // On successful SDK init the held launch request is loaded first, then every queued load
        // is replayed through loadAD.
        AdSdk.getInstance().setInitCallback(new AdSdk.InitCallback2() {
            @Override
            public void onSuccess() {
                if (splashParam != null) {
                    loadSplashParam(splashParam);
                    // Cleared after loading so a later success callback cannot replay the same
                    // launch request again.
                    splashParam = null;
                }

                // HashMap iteration order is unspecified, so queued requests replay in no
                // particular order, not in the order they were queued.
                Set<Map.Entry<String, AdRequest>> entrySet = adParamMap.entrySet();
                for (Map.Entry<String, AdRequest> entry : entrySet) {
                    AdRequest param = entry.getValue();
                    if (param != null) {
                        loadAD(param);
                    }
                }
                // Cleared after the loop rather than during it, since removing entries from the
                // map while iterating its entry set would fail.
                adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * 初始化sdk，获取开发者id
     */
    public void initSDK(UsageListener listener) {
        // Init starts only when the SDK has not already reported success; the app id is taken from
        // the listener.
        if (!AdSdk.getInstance().isInitSuccess()) {
            String appId = listener.getAppId();
            AdSdk.getInstance().init(AppContext.getInstance().getApplication(), appId);
        }
    }

    /**
     * 加载广告
     */
    public void loadAD(AdRequest param) {
        if (param == null) {
            return;
        }
        // Before the SDK is ready the request is queued instead of failed, and the init callback
        // later calls this method again with it.
        if (!AdSdk.getInstance().isInitSuccess()) {
            Log.i(StringDecoder.decode(new byte[]{}, 213), TAG + StringDecoder.decode(new byte[]{}, 62) + param.getType());
            adParamMap.put(String.valueOf(param.getId()), param);
            return;
        }
        String type = param.getType();
        Log.i(StringDecoder2.decode(new byte[]{}, 231), TAG + StringDecoder.decode(new byte[]{}, 113) + type);
        // This type is answered at once with a failure followed by load-end, without reaching any
        // controller.
        if (type.equals(StringDecoder.decode(new byte[]{}, 172))) {
            param.onLoadFail();
            param.onLoadEnd();
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 63))) {
            mBannerAgent.loadBanner(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 156))
                || type.equals(StringDecoder2.decode(new byte[]{}, 226))) {
            mNativeMsgAgent.loadMsg(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 86))
                || type.equals(StringDecoder2.decode(new byte[]{}, 203))
                || type.equals(StringDecoder.decode(new byte[]{}, 114))) {
            mNativeAgent.loadAD(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 118))
                || type.equals(StringDecoder.decode(new byte[]{}, 164))) {
            mPlaqueAgent.loadPlaque(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 19))) {
            mRewardAgent.loadVideo(param);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 57))) {
            mFloatIconAgent.loadIconAD(param);
        }
    }

    /**
     * 激励Activity，点back键功能
     */
    public boolean onBackPressed() {
        // Only the reward controller takes part in back handling; its result is returned unchanged
        // to the caller.
        return this.mRewardAgent.onBackPressed();
    }

    /**
     * onDestroy时调用
     */
    public void onDestroy() {
        // Only the native and float-icon controllers receive destroy, while pause and resume go to
        // the reward, splash, native and native-message controllers.
        mNativeAgent.onDestroy();
        mFloatIconAgent.onDestroy();
    }

    /**
     * onPause时调用
     */
    public void onPause() {
        Logger.log(StringDecoder2.decode(new byte[]{}, 128), TAG + StringDecoder.decode(new byte[]{}, 160));
        mRewardAgent.onPause();
        mSplashAgent.onPause();
        mNativeAgent.onPause();
        mNativeMsgAgent.onPause();
    }

    /**
     * onResume时调用
     */
    public void onResume() {
        Logger.log(StringDecoder.decode(new byte[]{}, 229), TAG + StringDecoder.decode(new byte[]{}, 193));
        mRewardAgent.onResume();
        mSplashAgent.onResume();
        mNativeAgent.onResume();
        mNativeMsgAgent.onResume();
    }

    /**
     * 打开广告
     */
    public void openAD(AdRequest param, WebHost container) {
        String type = param.getType();
        Log.i(StringDecoder.decode(new byte[]{}, 56), TAG + StringDecoder2.decode(new byte[]{}, 165)
                + type + StringDecoder.decode(new byte[]{}, 235) + param.getDescription());

        // The splash controller receives the request's position id together with the container to
        // show it in; loadAD has no branch that reaches it.
        if (type.equals(StringDecoder.decode(new byte[]{}, 56))) {
            mSplashAgent.loadSplash(param.getPositionId(), param, container);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 241))) {
            mNativeMsgAgent.openSplash(param, container);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 190))) {
            mBannerAgent.openBanner(param, container);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 187))
                || type.equals(StringDecoder2.decode(new byte[]{}, 122))) {
            mPlaqueAgent.openPlaque(param, container);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 144))) {
            mRewardAgent.openVideo(param, container);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 91))) {
            mFloatIconAgent.openIconAd(param, container);
        }
    }

    /**
     * 打开启动闪屏广告
     */
    public void openSplash(AdRequest param, String appId) {
        //保存启动页开屏参数，等初始化回调。
        if (!AdSdk.getInstance().isInitSuccess()) {
            // The request is held and tagged with an extra parameter before init starts with the
            // request's own app id, so the init callback can replay it through loadSplashParam.
            splashParam = param;
            param.putParam(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 77));
            AdSdk.getInstance().init(AppContext.getInstance().getApplication(), param.getAppId());
        } else {
            loadSplashParam(param);
        }
    }

    /** Loads a launch request: a splash by its type, else the native message. */
    private void loadSplashParam(AdRequest param) {
        // TextUtils.equals accepts a null type, so a request without a type goes to the
        // native-message branch instead of throwing.
        if (TextUtils.equals(param.getType(), StringDecoder2.decode(new byte[]{}, 5))) {
            mSplashAgent.loadSplash(param.getPositionId(), param, null);
        } else {
            mNativeMsgAgent.loadMsg(param);
        }
    }

    /**
     * 打开启动闪屏广告
     */
    public void openSplash(String id, String appId, String appName, String type) {

        // Builds the launch request from six entries: the four arguments plus two fixed key-value
        // pairs.
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 153), id);
        map.put(StringDecoder2.decode(new byte[]{}, 25), appId);
        map.put(StringDecoder.decode(new byte[]{}, 120), appName);
        map.put(StringDecoder2.decode(new byte[]{}, 182), type);
        map.put(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 97));
        map.put(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 214));
        AdRequest param = new AdRequest(map);

        // Unlike the request-based overload, init here uses the appId argument, and the held
        // request is replayed by the init callback.
        if (!AdSdk.getInstance().isInitSuccess()) {
            splashParam = param;
            AdSdk.getInstance().init(AppContext.getInstance().getApplication(), appId);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 7))) {
            mSplashAgent.loadSplash(id, param, null);
        } else {
            // Only the native-message controller is created on demand here; the splash branch
            // above still needs init() to have created mSplashAgent.
            if (mNativeMsgAgent == null) {
                mNativeMsgAgent = new VivoNativeMsgAgent();
            }
            mNativeMsgAgent.loadMsg(param);
        }
    }

}
