/*
 * Routes ad requests to one of several agent objects held in public fields, choosing the agent and
 * its method by the request's type string. Every routing method maps the type to an index in two
 * steps: it switches on `hashCode()`, then confirms with `equals()`, and `-1` means no match. A
 * second switch turns the index into an agent call. Unmatched types are reported through
 * `eventSink.error`, while a matched type whose agent field is null is dropped silently. `loadAD`
 * defers work while the init agent is not yet initialized or a load delay is set, and the
 * lifecycle hooks default to no-ops for subclasses to override.
 */
package ads.base.sdk.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.report.HandlerUtils;
import app.base.impl.transport.log.Logger;
import ads.base.sdk.impl.BannerAgent;
import ads.base.sdk.impl.BaseAgent;
import ads.base.sdk.impl.InitAgent;
import ads.base.sdk.impl.InterstitialAgent;
import ads.base.sdk.impl.MsgAgent;
import ads.base.sdk.impl.RewardVideoAgent;
import ads.base.sdk.impl.SplashAgent;
import ads.base.agent.AdRequest;
import ads.base.agent.WebHost;
import adsdk.core.impl.adsdk.UsageListener;
import app.sdk.ads.nativead.NativeAd2;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public abstract class AdPlugin {
    /**
     * Set during field initialization, which runs before any subclass constructor body, so an
     * overriding `getLogTag` that reads subclass fields will see their default values here.
     */
    public String TAG = getLogTag();
    public InitAgent baseInitAgent;

    public SplashAgent baseSplashAgent;

    public InterstitialAgent baseIntersitialAgent;

    public BannerAgent baseBannerAgent;

    public RewardVideoAgent baseRewardVideoAgent;

    public MsgAgent baseMsgAgent;

    /**
     * Delay in seconds, since `loadAD` multiplies it by 1000. Zero means loads are dispatched at
     * once after initialization.
     */
    private int delayLoadAdTime = 0;

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public String getLogTag() {
        return AdPlugin.class.getSimpleName();
    }

    public abstract String getName();

    /**
     * Default reports success without doing any work. Subclasses needing setup override it.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * Implemented by each subclass. Nothing in this class calls it.
     */
    public abstract void checkAD(AdRequest eventSink);

    /**
     * 清除加载超时的广告
     */
    public void clearTimeOutAd(AdRequest eventSink) {
        // Logs before the type is read again below, so a null type would fail at `type.hashCode()`
        // after this line.
        Logger.i(TAG, StringDecoder.decode(new byte[]{}, 1) + eventSink.getType());
        String type = eventSink.getType();
        // map the ad type to a branch index
        int index;
        // The hash switch only narrows the candidates. The `equals` check is what decides, so a
        // different string that shares a hash gets `-1`. For example, a type hashing to `108417`
        // but not equal to the decoded text still falls to the error branch.
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(StringDecoder.decode(new byte[]{}, 220)) ? 0 : -1;
                break;
            case -1733298371:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 237)) ? 1 : -1;
                break;
            case -1396342996:
                index = type.equals(StringDecoder.decode(new byte[]{}, 146)) ? 2 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder.decode(new byte[]{}, 253)) ? 3 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder.decode(new byte[]{}, 123)) ? 4 : -1;
                break;
            case 108417:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 138)) ? 5 : -1;
                break;
            case 3091780:
                index = type.equals(StringDecoder.decode(new byte[]{}, 199)) ? 6 : -1;
                break;
            case 3226745:
                index = type.equals(StringDecoder.decode(new byte[]{}, 226)) ? 7 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 108)) ? 8 : -1;
                break;
            case 115328330:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 139)) ? 9 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 191)) ? 10 : -1;
                break;
            case 797318756:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 101)) ? 11 : -1;
                break;
            case 2027751386:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 240)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        BaseAgent agent;
        // Several indexes share `baseMsgAgent`, and index 9 repeats the same choice in its own
        // case. A null agent ends the call quietly, while only an unmatched type reaches
        // `eventSink.error`.
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                agent = baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 2:
                agent = baseBannerAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 4:
                agent = baseSplashAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 8:
                agent = baseRewardVideoAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 9:
                agent = baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            default:
                eventSink.error("", StringDecoder2.decode(new byte[]{}, 37));
                return;
        }
        // Reached only after a non-null agent was chosen, and it passes the request's data payload
        // rather than the request itself.
        agent.onData(eventSink.getData());
    }

    public void loadAdSource(UsageListener usageListener) {
        // Starts loading only when an init agent exists and has not finished. The anonymous
        // `InitCallback2` overrides nothing, so completion is observed through `initialized`
        // rather than a callback.
        if (baseInitAgent != null && !baseInitAgent.initialized){
            baseInitAgent.load(usageListener, new InitAgent.InitCallback2() {});
        }
    }

    public void loadAD(final AdRequest eventSink) {
        Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 245) + eventSink.getType());
        //先记录广告类型判断走哪个Agent
        final String adType = eventSink.getType();

        // Deferral happens on either condition. Initialization is checked first so the configured
        // delay is never applied before init is done.
        if ((baseInitAgent != null && !baseInitAgent.initialized) || delayLoadAdTime != 0) {
            Logger.i(TAG, eventSink.getSessionId() + StringDecoder2.decode(new byte[]{}, 83) + eventSink.getType());
            // Default path: while init is unfinished, the runnable re-enters `loadAD`. The whole
            // check then runs again every 2000 ms until `initialized` becomes true.
            long delayTime = 2000;
            Runnable myRunnbale = new Runnable() {
                @Override
                public void run() {
                    loadAD(eventSink);
                }
            };
            if (baseInitAgent != null && !baseInitAgent.initialized){
                delayTime = 2000;
            }else {
                delayTime = getDelayLoadAdTime() * 1000;
                myRunnbale = new Runnable() {
                    @Override
                    public void run() {
                        dispatchLoad(adType, eventSink);
                    }
                };
            }
            // Nothing is returned to the caller. The request is handled later on whatever thread
            // `HandlerUtils` posts to, so the caller must not assume the load has begun.
            HandlerUtils.postDelayed3(myRunnbale, delayTime);
            return;
        } else {
            dispatchLoad(adType, eventSink);
        }
    }

    /**
     * Performs the actual load routing once `loadAD` has cleared its init and delay checks. A
     * matched type with a null agent does nothing, and only an unmatched type reports an error.
     */
    private void dispatchLoad(String adType, AdRequest eventSink) {
        // map the ad type to a branch index
        int index;
        // This table differs from the ones in `clearTimeOutAd`, `openAD` and `closeAD`. The same
        // hash can lead to a different agent method in each, so a change to one type needs
        // checking in all four.
        switch (adType.hashCode()) {
            case -1643404568:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 181)) ? 0 : -1;
                break;
            case -1396342996:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 156)) ? 1 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 214)) ? 2 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 59)) ? 3 : -1;
                break;
            case 108417:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 181)) ? 4 : -1;
                break;
            case 3091780:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 201)) ? 5 : -1;
                break;
            case 3226745:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 113)) ? 6 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 253)) ? 7 : -1;
                break;
            case 115328330:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 206)) ? 8 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 81)) ? 9 : -1;
                break;
            case 797318756:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 35)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onLoadNative(eventSink);
                }
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.onLoad(eventSink);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onOpen(eventSink);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.onLoad(eventSink);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onLoad(eventSink);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onLoadFeed(eventSink);
                }
                break;
            case 6:
            // Indexes 6 and 10 come from different hashes but end in the same `onShow` call on the
            // msg agent.
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onShow(eventSink);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onShow(eventSink);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onLoadTemplate(eventSink);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onLoadFullScreen(eventSink);
                }
                break;
            default:
                eventSink.error("", StringDecoder2.decode(new byte[]{}, 211));
                break;
        }

    }

    /**
     * No-op by default, so requests sent here are ignored unless a subclass overrides it.
     */
    public void loadAndShowAD(AdRequest eventSink) {

    }

    /**
     * Routes the open step for a request. `stateInfo` is forwarded only to the banner and splash
     * agents, and is ignored for the other types.
     */
    public void openAD(AdRequest eventSink, WebHost stateInfo) {
        Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 101) + eventSink.getType());
        //先记录广告类型判断走哪个Agent
        String type = eventSink.getType();
        int index;
        switch (type.hashCode()) {
            case -1643404568:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 115)) ? 0 : -1;
                break;
            case -1396342996:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 154)) ? 1 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder.decode(new byte[]{}, 228)) ? 2 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 81)) ? 3 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder.decode(new byte[]{}, 115)) ? 4 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 250)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                // this type is matched but needs no agent call
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.onOpen(eventSink, stateInfo);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    // For the interstitial agent, opening maps to `onReady`, while its loading
                    // maps to `onOpen` in `dispatchLoad`.
                    baseIntersitialAgent.onReady(eventSink);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.onOpen(eventSink, stateInfo);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onOpen(eventSink);
                }
                break;
            case 5:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onReadyFullScreen(eventSink);
                }
                break;
            default:
                eventSink.error("", StringDecoder.decode(new byte[]{}, 128));
                break;
        }

    }

    /**
     * Routes the close step. Banner, reward video and the index-4 interstitial path receive
     * `onTimeout`, while only index 1 gets a real `onClose` call on the interstitial agent.
     */
    public void closeAD(AdRequest eventSink) {
        Logger.i(TAG, StringDecoder.decode(new byte[]{}, 221) + eventSink.getType());
        String type = eventSink.getType();
        int index;
        switch (type.hashCode()) {
            case -1396342996:
                index = type.equals(StringDecoder.decode(new byte[]{}, 151)) ? 0 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder.decode(new byte[]{}, 59)) ? 1 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 132)) ? 2 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 163)) ? 3 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 8)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (baseBannerAgent != null) {
                    baseBannerAgent.onTimeout(eventSink);
                }
                break;
            case 1:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onClose(eventSink);
                }
                break;
            case 2:
                if (baseSplashAgent != null) {
                    // The splash agent's close takes no request, so nothing from `eventSink`
                    // reaches it.
                    baseSplashAgent.onClose();
                }
                break;
            case 3:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onTimeout(eventSink);
                }
                break;
            case 4:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onTimeout(eventSink);
                }
                break;
            default:
                // Only an unmatched type reports an error. A matched type with a null agent is
                // silently skipped.
                eventSink.error("", StringDecoder2.decode(new byte[]{}, 172));
                break;
        }

    }

    /**
     * Application-level hook with an empty default. Subclasses override it to act on these
     * lifecycle events.
     */
    public void applicationAttachBaseContext(Application application, Context base) {

    }

    public void applicationOnCreate(Application application) {

    }

    /**
     * Assigns the current init agent to the splash agent on every call before opening. The splash
     * agent then sees a replaced `baseInitAgent` too, and a null one is passed through as null.
     */
    public void openSplash(String cType, String ssp, String slotId, String openType){
        if (baseSplashAgent != null) {
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.open(cType, ssp, slotId, openType);
        } else {
            // Without a splash agent the request is only logged as a warning. No caller-visible
            // error is raised.
            Logger.w(TAG, StringDecoder.decode(new byte[]{}, 98));
            return;
        }
    }

    /**
     * Activity lifecycle hooks default to no-ops.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    /**
     * Returning false means the back press is not consumed by default.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Default returns null, so callers must handle the case where no native ad is available.
     */
    public NativeAd2 getNativeAd(AdRequest eventSink) {
        return null;
    }
}
