/*
 * Coordinates ad display in an Android app: it reads an activity blocklist from an asset config,
 * watches the activity lifecycle to tell when the app has gone to the background, and turns named
 * placement requests into AdRequest objects that AppContext schedules. Ad events (shown, clicked,
 * opened, open failed, closed, status changes) come in through the dispatch methods. Each is
 * passed to AdEvent.shared(), to the first AdListener in slots whose key or status code matches,
 * and to every registered AdCallback. applicationOnCreate has to run first, because it loads the
 * blocklist and registers the lifecycle callback that sets inBackground. checkBackgroundTimeout
 * later uses that flag to request a fresh ad. openingCount and adShowing are shared with that
 * callback, so stopping the last activity while either is set does not mark the app as
 * backgrounded.
 */
package ads.base.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ehezqp.wrhktr;
import com.tdimke.yivnmw;
import com.yh.zjgwjh.vivo.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adsdk.core.ad.report.NativeAdReporter;
import adsdk.core.ad.request.AdSpec;
import ad.manager.core.AppContextHolder;
import ad.report.ConfigReader2;
import adsdk.core.base.common.fullscreen.FullScreenState;
import app.util.BaseSingleton;
import adsdk.core.base.support.order.OrderConfig;
import adsdk.core.base.support.order.check.OrderChecker;
import app.base.impl.transport.log.Logger;
import ad.report.AssetLoader;
import ad.report.StringCodec;
import ad.report.HandlerUtils;
import app.ui.util.ViewRemover;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdController extends BaseSingleton {

    public boolean adShowing;//广告是否展示中
    /**
     * The tip overlay inflated by onAdShown and detached by handleAdEvent; each new inflate
     * replaces the reference, so only the most recent overlay can be removed through this field.
     */
    public View tipView;
    /**
     * Listeners checked on each dispatch. Most dispatches stop at the first entry whose slot key
     * matches the request, while onAdStatusChanged and dispatchClosed match on status code
     * instead; only dispatchClosed iterates while holding this list's lock.
     */
    public final ArrayList<AdListener> slots = new ArrayList<>();
    /**
     * Stays null until loadConfig finds its key, and while it is null canShowOnActivity allows
     * every activity.
     */
    public JSONArray blockList = null;
    public List<AdCallback> callbacks = new ArrayList<>();
    public List<AdStateListener> stateListeners = new ArrayList<>();
    /**
     * Number of started, non-blocked activities: raised in onActivityStarted and lowered in
     * onActivityStopped, which never takes it below zero.
     */
    public int activeCount = 0;
    /**
     * Becomes true in checkBackgroundTimeout once 15 seconds have passed since initTime, and
     * nothing here sets it back to false.
     */
    public boolean startupDelayElapsed = false;
    /**
     * Set by init; a value of 0 means init has not run, and checkBackgroundTimeout then stamps it
     * on first use.
     */
    public long initTime = 0L;
    public boolean inBackground = false;//是否在后台
    /**
     * Raised in onAdShown for counted requests and lowered when onAdStatusChanged reports SHOWN
     * for a counted request; while it is above zero the lifecycle callback does not set
     * inBackground.
     */
    public int openingCount = 0;

    public AdController() {
        new HashMap<>();
    }

    /**
     * Returns the instance that BaseSingleton keeps for this class, so all callers share the
     * slots, callbacks and lifecycle counters.
     */
    public static AdController obtainInstance() {
        return (AdController) BaseSingleton.getInstance(AdController.class);
    }

    /**
     * Builds an asset file name from two config values and a fixed suffix, joins the asset's lines
     * with no separator, decodes the text with StringCodec and parses it as JSON, keeping the
     * array in blockList when the object has the checked key.
     */
    public final void loadConfig(Context context) {
        String fileName = ConfigReader2.readConfig(context, StringDecoder.decode(new byte[]{}, 232))
                + StringDecoder2.decode(new byte[]{}, 124);
        String content = TextUtils.join("", AssetLoader.load(context, "", fileName
                + ConfigReader2.readConfig(context, StringDecoder2.decode(new byte[]{}, 85))));
        String msg = StringDecoder.decode(new byte[]{}, 59) + content;
        Logger.log(StringDecoder2.decode(new byte[]{}, 90), msg);
        try {
            // An empty or missing asset returns here and leaves blockList as it was, so all
            // activities stay allowed.
            if (TextUtils.isEmpty(content)) return;
            String config = StringCodec.decode(content);
            String tag = StringDecoder.decode(new byte[]{}, 158);
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 39) + config);
            // Malformed JSON throws JSONException, which is caught below, so a bad config only
            // leaves blockList untouched.
            JSONObject jsonObject = new JSONObject(config);
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 43))) {
                blockList = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 231));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false when the class name and a blocklist entry overlap as case-insensitive
     * substrings in either direction. For example, "ui.SplashActivity" against entry "splash"
     * gives "ui.splashactivity", which contains "splash", so the result is false. An empty name, a
     * null list or a list with only empty entries gives true.
     */
    public final boolean canShowOnActivity(String className) {
        String msg = StringDecoder2.decode(new byte[]{}, 101) + className;
        Logger.log(StringDecoder2.decode(new byte[]{}, 234), msg);
        if (!TextUtils.isEmpty(className) && blockList != null) {
            for (int i = 0; i < blockList.length(); i++) {
                try {
                    className = className.toLowerCase();
                    String item = blockList.getString(i).toLowerCase();
                    if (!TextUtils.isEmpty(item)) {
                        if (className.contains(item) ||
                                item.contains(className)) {
                            return false;
                        }
                    }
                } catch (JSONException e) {
                    // An entry that cannot be read as a string is skipped, and the loop goes on to
                    // the next one.
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * This method and the other activity and application hooks below pass straight through to
     * AppContext; only applicationOnCreate adds work of its own.
     */
    public void activityOnCreate(Activity activity) {
        AppContext.getInstance().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        AppContext.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AppContext.getInstance().activityOnResume(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AppContext.getInstance().applicationAttachBaseContext(application, context);
    }

    /**
     * AppContext is set up first and the blocklist is loaded before the callbacks are registered,
     * so the first activity created is already filtered.
     */
    public void applicationOnCreate(Application application) {
        AppContext.getInstance().applicationOnCreate(application);
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // A blocked activity being created clears a pending background flag, which cancels
                // the ad checkBackgroundTimeout would otherwise request.
                if (!canShowOnActivity(activity.getLocalClassName()) && inBackground) {
                    inBackground = false;
                }

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only activities that pass the blocklist count, so blocked screens do not change
                // foreground or background state.
                if (canShowOnActivity(activity.getLocalClassName())) {
                    activeCount ++;
                }

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The guard keeps the count from going negative when a stop arrives without a
                // counted start. Trace: two activities started give 2, one stop gives 1, and the
                // last stop gives 0; with openingCount 0 and adShowing false, inBackground becomes
                // true.
                if (activeCount > 0 && canShowOnActivity(activity.getLocalClassName())) {
                    activeCount = activeCount - 1;
                    if (activeCount == 0 && openingCount == 0 && !adShowing) {
                        inBackground = true;
                    }
                }

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Destroying an activity while none are started clears the flag, so finishing the
                // last screen does not leave a pending background ad.
                if (activeCount == 0) {
                    inBackground = false;
                }

            }
        });
    }

    // 通过反射查找第一个未暂停的 Activity
    public Activity getActivity() {
        // Fetches an object from a static method on a class loaded by name, reads its
        // activity-record map and returns the activity of the first record whose paused field is
        // false. Map iteration order decides which activity wins when several are unpaused. It
        // returns null when none is found or when any listed reflection exception is thrown.
        Activity activity = null;
        try {
            Class<?> activityThreadClass = null;
            activityThreadClass = Class.forName(StringDecoder.decode(new byte[]{}, 61));
            Object activityThread = activityThreadClass.getMethod(StringDecoder2.decode(new byte[]{}, 40)).invoke(
                    null);
            Field activitiesField = activityThreadClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 246));
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 73));
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 120));
                    activityField.setAccessible(true);
                    activity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
            return activity;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stamps initTime, which starts the 15-second startup window that checkBackgroundTimeout
     * checks, then calls wrhktr.qoACfAYfow().
     */
    public void init() {
        // 记录初始化时间
        initTime = System.currentTimeMillis();
        wrhktr.qoACfAYfow();
    }

    /**
     * 加载广告
     *
     * @param request 广告请求的描述
     * @param slot 广告位
     */
    public void loadAd(AdSpec request, String slot) {
        Logger.log(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 202));
        if(request != null && request.getRequest() != null){
            AdRequest adRequest = request.getRequest();
            String msg = StringDecoder.decode(new byte[]{}, 221) + adRequest;
            Logger.log(StringDecoder.decode(new byte[]{}, 17), msg);
            adRequest.putExtra(StringDecoder2.decode(new byte[]{}, 234), slot);

            AppContext.getInstance().attachView(request, new WebHost() {
                @Override
                public Activity getActivity() {
                    return AppContext.getInstance().getCurrentActivity();
                }

                @Override
                public void attachView(View view, String msg) {
                    AppContext.getInstance().showView(view,msg);
                }
            });
        } else {
            Logger.log(StringDecoder.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 60));
        }
    }

    /**
     * Same as addCallback. Duplicates are not filtered, so registering one callback twice delivers
     * every event to it twice.
     */
    public void registerCallback(AdCallback callback) {
        addCallback(callback);
    }

    /**
     * Passes the payload to the first matching slot's onLoaded and then to
     * AdEvent.shared().onLoaded; when slots is not empty, request must be non-null because
     * matchesKey is called on it.
     */
    public void onLoadFailed(AdRequest request, JsonPayload payload) {
        for (AdListener item : slots) {
            if(item != null && request.matchesKey(item.getSlotKey())) {
                item.onLoaded(payload);
                break;
            }
        }
        AdEvent.shared().onLoaded(request, payload);

    }

    /**
     * Removes only the first entry equal to the listener.
     */
    public void removeSlot(AdListener listener){
        slots.remove(listener);
    }

    public void logEvent(String eventType) {
        wrhktr.UMUBtxN(eventType);
    }

    /**
     * Sends AdRequest.UPDATED to every callback whatever the request's own status is, unlike
     * onAdStatusChanged, which sends getStatus().
     */
    public void notifyStatusChanged(AdRequest request)  {
        for (AdCallback callback : callbacks) {
            callback.onStatusChanged(request, AdRequest.UPDATED);
        }

    }

    // 符合条件时延迟加载下一个广告
    public final void handleAdShown(AdRequest request) {
        // Runs only for one provider and only when the request's type is not the excluded one. The
        // chained ad name is extended with a suffix unless it already contains the marker string;
        // an empty name is left as it is. getNextAdName must not return null, since the
        // StringBuilder constructor rejects null.
        if (TextUtils.equals(request.getProvider(), StringDecoder.decode(new byte[]{}, 241))
                && !TextUtils.equals(request.getType(), StringDecoder.decode(new byte[]{}, 130))) {
            String nextName = request.getNextAdName();
            Logger.log(StringDecoder2.decode(new byte[]{}, 133) + request.getName(),
                    StringDecoder2.decode(new byte[]{}, 122) + nextName);
            StringBuilder builder = new StringBuilder(nextName);
            if (!TextUtils.isEmpty(nextName)
                    && !nextName.contains(StringDecoder2.decode(new byte[]{}, 10))) {
                builder.append(StringDecoder.decode(new byte[]{}, 132));
            }
            String target = builder.toString();
            Logger.log(StringDecoder2.decode(new byte[]{}, 147) + request.getName(),
                    StringDecoder2.decode(new byte[]{}, 124) + target);
            if (isTargetAllowed(target)) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 210) + request.getName(),
                        StringDecoder.decode(new byte[]{}, 167)
                        + nextName
                        + StringDecoder.decode(new byte[]{}, 67));
                // The event is logged with the raw next name, not the suffixed target, and before
                // the delay.
                logEvent(nextName);
                // After 1500 ms the target is requested through isAdAllowed. Its boolean result is
                // discarded, so a refused request shows up only in requestAd's own log.
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(StringDecoder2.decode(new byte[]{}, 78) + request.getName(),
                                StringDecoder2.decode(new byte[]{}, 148) + target
                                + StringDecoder2.decode(new byte[]{}, 42));
                        isAdAllowed(target);
                    }
                }, 1500L);
            } else {
                Logger.log(StringDecoder2.decode(new byte[]{}, 225) + request.getName(),
                        StringDecoder.decode(new byte[]{}, 243) + target
                        + StringDecoder2.decode(new byte[]{}, 41));
            }
        }
    }

    public void activityOnDestroy(Activity activity) {
        AppContext.getInstance().activityOnDestroy(activity);
    }

    /**
     * Always passes 0 as requestAd's second extra; this method's third and fourth parameters
     * become requestAd's third and fourth.
     */
    public boolean shouldShow(String name, int firstExtra, int thirdExtra, int fourthExtra){
        return requestAd(name, firstExtra, 0, thirdExtra, fourthExtra);
    }

    public void addListener(AdStateListener stateListener) {
        addCallbackState(stateListener);
    }

    //广告点击
    public void onAdClicked(AdRequest request) {
        // A null request is ignored. Otherwise the order is: report the request id to wrhktr,
        // notify every callback, the first matching slot and AdEvent, then handleAdShown, which
        // may chain the next ad.
        if (request != null) {
            wrhktr.PPPYZTBUNv(request.getRequestId());
            if (callbacks.size() > 0) {
                for (AdCallback callback : callbacks) {
                    callback.onClicked(request);
                }
            }

            for (AdListener item : slots) {
                if(item != null && request.matchesKey(item.getSlotKey())) {
                    item.onClicked();
                    break;
                }
            }
            AdEvent.shared().addStateListener(request);
            handleAdShown(request);


        }
    }

    /**
     * Each callback gets onNativeLoaded. For a non-null request, NativeAdReporter.report runs once
     * per callback inside the loop, so three callbacks mean three reports and no callbacks mean
     * none.
     */
    public void notifyNativeLoaded(AdRequest request) {
        if (callbacks.size() > 0) {
            for (AdCallback callback : callbacks) {

                callback.onNativeLoaded(request);

                if(request == null) continue;

                if(request == null)
                    continue;

                NativeAdReporter.report(request);
            }
        }
    }

    /**
     * Returns false whenever yivnmw.tPUqJHQUiAbbzYAcYm() returns 0; otherwise the answer comes
     * from wrhktr.VNpmhZTeKAnCtFIKRO for the given value.
     */
    public boolean isTargetAllowed(String value) {
        if(yivnmw.tPUqJHQUiAbbzYAcYm() == 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 190));
            return false;
        }
        return wrhktr.VNpmhZTeKAnCtFIKRO(value);
    }

    /**
     * Every callback first receives the request's own status. SHOWN lowers openingCount for
     * counted requests, never below zero, then notifies AdEvent and the first key-matching slot's
     * onOpened. CLOSED notifies AdEvent and the first slot whose status code equals the request's.
     * Other statuses only reach the callbacks and the log.
     */
    public void onAdStatusChanged(AdRequest request) {
        if (callbacks.size() > 0) {
            for (AdCallback callback : callbacks) {
                callback.onStatusChanged(request, request.getStatus());
            }
        }
        String msg = StringDecoder.decode(new byte[]{}, 159) + request.getStatus();
        Logger.log(StringDecoder.decode(new byte[]{}, 233), msg);
        if(request.getStatus() == AdRequest.SHOWN) {
            if (request.isCounted() && openingCount > 0) {
                openingCount --;
            }
            AdEvent.shared().notifyAdOpened(request);
            for (AdListener item : slots) {
                if(item != null && request.matchesKey(item.getSlotKey())) {
                    item.onOpened();
                    break;
                }
            }
        } else if (request.getStatus() == AdRequest.CLOSED) {
            AdEvent.shared().notifyAdClosed(request);

            for (AdListener item : slots) {
                if(item != null && request.getStatusCode() == item.getStatusCode()) {
                    item.onClosed(request);
                    break;
                }
            }

        }
    }

    public void checkBackgroundTimeout() {
        String msg = StringDecoder2.decode(new byte[]{}, 147) + inBackground;
        Logger.log(StringDecoder2.decode(new byte[]{}, 117), msg);
        // The flag is cleared before anything else, so a second call after the same return from
        // background requests nothing.
        if (inBackground) {
            inBackground = false;//更改后台状态
            if (!startupDelayElapsed) {
                // If init never ran, the window starts at this first call, so that call cannot
                // pass the 15-second check.
                if (initTime == 0L) initTime = System.currentTimeMillis();
                // 距初始化满15秒，或系统时间早于初始化时间
                long currentTimeMillis = System.currentTimeMillis();
                long time = initTime;
                // With initTime 10,000 and a current time of 24,999 the difference is 14,999, so
                // no ad is requested; at 25,000 the check passes. A clock set back before initTime
                // also ends the window at once.
                if (currentTimeMillis - time >= 15000L || time > System.currentTimeMillis()) {
                    startupDelayElapsed = true;
                }
            }
            msg = StringDecoder2.decode(new byte[]{}, 116) + startupDelayElapsed;
            Logger.log(StringDecoder.decode(new byte[]{}, 144), msg);
            // After the window, the ad is requested only when both isTargetAllowed and
            // wrhktr.PivCzNWrj() agree. The request goes through isAdAllowed, followed by
            // refreshAd.
            if (startupDelayElapsed
                    && isTargetAllowed(StringDecoder.decode(new byte[]{}, 254)) && wrhktr.PivCzNWrj()) {
                isAdAllowed(StringDecoder.decode(new byte[]{}, 189));
                refreshAd();
            }

        }
    }

    /**
     * Returns true only when a request was scheduled or the special-name shortcut was taken. The
     * steps are: the yivnmw gate, the shortcut, priority lookup, building the id chain through
     * wrhktr.jNOKS, resolving the chain through AppContext, writing extras, and scheduling.
     */
    public boolean requestAd(String name, int firstExtra, int secondExtra, int thirdExtra, int fourthExtra) {
        String msg = StringDecoder2.decode(new byte[]{}, 175) + name;
        Logger.log(StringDecoder.decode(new byte[]{}, 61), msg);

        if(yivnmw.tPUqJHQUiAbbzYAcYm() == 0) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 53));
            return false;
        }

        // name must be non-null. A name containing the marker calls wrhktr.UjDPmFXBtwG() and
        // reports success without scheduling any request.
        if (name.contains(StringDecoder2.decode(new byte[]{}, 32))) {
            wrhktr.UjDPmFXBtwG();
            Logger.log(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 238));
            return true;
        }

        OrderChecker checker = OrderConfig.orderChecker;
        boolean priority;
        // Without an OrderChecker the request is never prioritized; with one, the priority flag
        // becomes 10 rather than 0 as the last argument when the id chain is built.
        if (checker != null) {
            boolean hasOrder = checker.isKnown(name);
            String bRet = wrhktr.sJDZU(name);
            priority = OrderConfig.orderChecker.isPriority(hasOrder, name, bRet);
        } else {
            priority = false;
        }
        String idChain = wrhktr.jNOKS(name, firstExtra, secondExtra, thirdExtra, fourthExtra, priority ? 10 : 0);
        if (idChain != null && idChain.length() > 0) {
            List<AdRequest> requests = AppContext.getInstance().getRequests(idChain);

            AdRequest request = null;
            // getRequests must return null or a non-empty list, since get(0) runs before the size
            // check.
            if(requests != null){
                request = requests.get(0);
                if (requests.size() >= 1) {
                    request.putExtra(StringDecoder.decode(new byte[]{}, 17), idChain);
                }
            }

            if (request != null) {

                msg = StringDecoder.decode(new byte[]{}, 231) + request.getRequestId();
                Logger.log(StringDecoder.decode(new byte[]{}, 81), msg);

                String aType = request.getType();

                // For two request types, or one specific placement name, the event is logged and
                // all four extras are copied onto the request as decimal strings.
                if (StringDecoder2.decode(new byte[]{}, 95).equals(aType)
                        || StringDecoder.decode(new byte[]{}, 128).equals(request.getType())
                        || name.equals(StringDecoder2.decode(new byte[]{}, 253))) {
                    logEvent(name);
                    Log.i(StringDecoder2.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 66));
                    request.putExtra(StringDecoder.decode(new byte[]{}, 182), "" + firstExtra);
                    request.putExtra(StringDecoder2.decode(new byte[]{}, 180), "" + secondExtra);
                    request.putExtra(StringDecoder2.decode(new byte[]{}, 229), "" + thirdExtra);
                    request.putExtra(StringDecoder2.decode(new byte[]{}, 35), "" + fourthExtra);
                }

                request.markProcessed();
                // getProvider must be non-null here. For the matching provider the four extras are
                // written again under that provider's keys.
                if (request.getProvider().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 162))) {
                    request.putExtra(StringDecoder.decode(new byte[]{}, 94), String.valueOf(firstExtra));
                    request.putExtra(StringDecoder.decode(new byte[]{}, 93), String.valueOf(secondExtra));
                    request.putExtra(StringDecoder.decode(new byte[]{}, 129), String.valueOf(thirdExtra));
                    request.putExtra(StringDecoder.decode(new byte[]{}, 182), String.valueOf(fourthExtra));
                }

                // Scheduling comes after every putExtra, so the scheduled request carries the
                // extras, and the host is chosen by AppContext for this request.
                AppContext.getInstance().scheduleRequest(request, AppContext.getInstance().findHost(request));
                return true;

            }

        }
        // Reached when the id chain is null or empty or no request was resolved.
        msg = StringDecoder2.decode(new byte[]{}, 144) + name + StringDecoder2.decode(new byte[]{}, 116);
        Logger.log(StringDecoder2.decode(new byte[]{}, 166), msg);
        return false;
    }

    /**
     * 通知槽位，状态改变
     * @param adState
     * @param adKey
     */
    public void notifyAdState(int adState, int adKey) {
        // State codes map as 0 to loading, 1 to show, 2 to open success and 3 to open failure.
        // adKey is used only for code 3, and any other code notifies no listener.
        List<AdStateListener> stateListeners = this.stateListeners;
        if (stateListeners == null) return;
        for (AdStateListener listener : stateListeners) {
            switch (adState) {
                case 0:
                    listener.onAdLoading();
                    break;
                case 1:
                    listener.onAdShow();
                    break;
                case 2:
                    listener.onAdOpenSuccess();
                    break;
                case 3:
                    listener.onAdOpenFail(adKey);
                    break;
            }
        }
    }

    /**
     * aEvent must be non-null. Either of the two event names detaches the current tip overlay.
     */
    public void handleAdEvent(String aEvent){
        if (aEvent.equals(StringDecoder.decode(new byte[]{}, 229))
                || aEvent.equals(StringDecoder2.decode(new byte[]{}, 141))) {
            ViewRemover.remove(tipView);
        }
    }

    /**
     * Requests the ad with all four extras set to zero and returns requestAd's result, which is
     * true when a request was scheduled.
     */
    public boolean isAdAllowed(String name) {
        return requestAd(name, 0, 0, 0, 0);
    }

    /**
     * Records the failure ordinal for the request id through wrhktr, then notifies AdEvent, the
     * first key-matching slot and every callback, in that order.
     */
    public void dispatchOpenFailed(AdRequest request, JsonPayload payload) {
        wrhktr.OGKcucLdcGODyW(request.getRequestId(), OpenResult.FAIL.ordinal());
        AdEvent.shared().onOpenFailed(request, payload);
        for (AdListener item : slots) {
            if(item != null && request.matchesKey(item.getSlotKey())) {
                item.onOpenFailed(payload);
                break;
            }
        }
        for (AdCallback callback : callbacks) {
            callback.onOpenResult(request, OpenResult.FAIL, payload);
        }
    }

    public final void addCallbackState(AdStateListener stateListener) {
        stateListeners.add(stateListener);
    }

    /**
     * Runs 10 ms later on the handler. Unlike the other dispatches, it notifies every slot whose
     * status code matches, not just the first, and then tells AdEvent the slot name.
     */
    public void dispatchClosed(int statusCode, String slotName, AdRequest request) {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (slots) {
                    for (AdListener item : slots) {
                        if (item != null && item.getStatusCode() == statusCode) {
                            item.onDismissed(request);
                        }
                    }
                }
                AdEvent.shared().onSlotClosed(slotName);
            }
        }, 10L);
    }

    /**
     * Records the success ordinal, then notifies AdEvent, the first matching slot and every
     * callback. For two full-screen types it also marks FullScreenState as opened; getType must be
     * non-null.
     */
    public void dispatchOpened(AdRequest request) {
        wrhktr.OGKcucLdcGODyW(request.getRequestId(), OpenResult.SUCCESS.ordinal());
        AdEvent.shared().onOpened(request);
        for (AdListener item : slots) {
            if(item != null && request.matchesKey(item.getSlotKey())) {
                item.onOpenSuccess();
                break;
            }
        }
        if (callbacks.size() > 0) {
            for (AdCallback callback : callbacks) {
                callback.onOpenResult(request, OpenResult.SUCCESS, null);
            }
        }

        String type = request.getType();
        if (type.equals(StringDecoder2.decode(new byte[]{}, 223))
                || type.equals(StringDecoder2.decode(new byte[]{}, 27))) {
            FullScreenState.onOpened();
        }
    }

    public void refreshAd() {
        wrhktr.cnNYdpsRznYNiBsLdQb();
    }

    /**
     * AdEvent hears first, then the first matching slot; when slots is not empty, request is
     * already dereferenced there, so the null checks below matter only when no slots are
     * registered.
     */
    public void onAdShown(AdRequest request) {
        AdEvent.shared().onShown(request);
        for (AdListener item : slots) {
            if(item != null && request.matchesKey(item.getSlotKey())) {
                item.onShown();
                break;
            }
        }
        // 统计计数类广告的展示次数
        if (request != null && request.isCounted()) {
            openingCount ++;
        }

        String DisplayText = null;
        // The tip overlay is built only when one extra is non-empty and the type is one of two.
        // The activity comes from the reflective lookup, falls back to AppContextHolder, and
        // nothing is shown when both are null.
        if( request != null && !TextUtils.isEmpty(request.getExtra(StringDecoder2.decode(new byte[]{}, 178)))) {
            String type = request.getType();
            if(type.equals(StringDecoder2.decode(new byte[]{}, 121))
                    || type.equals(StringDecoder2.decode(new byte[]{}, 119))) {
                Activity act = getActivity();
                if (act == null) {
                    act = AppContextHolder.getInstance().getActivity();
                }
                LayoutInflater layoutInflater;
                String msg = StringDecoder2.decode(new byte[]{}, 141) + act;
                Logger.log(StringDecoder.decode(new byte[]{}, 128), msg);
                if (act == null)
                    return;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutInflater = act.getLayoutInflater();
                // The view is inflated without a parent, and addContentView with MATCH_PARENT
                // parameters then stretches it over the whole activity content, on top of the
                // existing views; its text comes from a second extra.
                tipView = layoutInflater.inflate(R.layout.esj,null);
                TextView textView = tipView.findViewById(R.id.tv_tip);
                act.addContentView(tipView,layoutParams);
                DisplayText = request.getExtra(StringDecoder.decode(new byte[]{}, 187));
                textView.setText(DisplayText);
            }
        }
    }

    /**
     * Callbacks are kept in registration order, and every dispatch loop notifies them in that
     * order.
     */
    public void addCallback(AdCallback callback) {
        callbacks.add(callback);
    }

    public void forwardAd(AdRequest request) {
        AppContext.getInstance().forward(request);
    }

    /**
     * Receives the codes dispatched by notifyAdState; onAdOpenFail gets the adKey passed alongside
     * code 3.
     */
    public interface AdStateListener {
        void onAdLoading();

        void onAdOpenFail(int error);

        void onAdOpenSuccess();

        void onAdShow();
    }

    /**
     * onClicked comes from onAdClicked, onNativeLoaded from notifyNativeLoaded, onOpenResult from
     * dispatchOpened and dispatchOpenFailed, and onStatusChanged from onAdStatusChanged and
     * notifyStatusChanged.
     */
    public interface AdCallback {
        void onClicked(AdRequest aRequest);

        void onNativeLoaded(AdRequest request);

        void onOpenResult(AdRequest sender, OpenResult aStatus, JsonPayload aPayload);

        void onStatusChanged(AdRequest aRequest, int idx);
    }
}
