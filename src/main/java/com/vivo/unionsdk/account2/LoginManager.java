/*
 * Keeps one process-wide record of account callbacks, keyed by activity class name, and passes
 * login outcomes to them. `init` must run first, and only its first call takes effect: it stores
 * the application context, package name and app type, and registers lifecycle callbacks.
 * `dispatchLoginResult` uses that stored context to save a flag in preferences and to send
 * reports. It then tells each registered callback whether the user logged in, logged out or
 * cancelled. The lifecycle hooks track which login activity was last resumed, and they drop an
 * activity's callback when that activity is destroyed.
 */
package com.vivo.unionsdk.account2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.SdkActivities;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class LoginManager {
    /**
     * Created lazily by `getInstance`; the synchronized method keeps concurrent first calls from
     * building two instances.
     */
    private static LoginManager instance = null;
    /**
     * Holds at most one callback per canonical class name and is created on the first
     * `registerCallback`; entries are removed in `onActivityDestroyed`.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    private Context context;
    private String packageName;
    private int appType;
    private boolean foreground;
    private Activity currentActivity = null;
    /**
     * Set to true when a login activity resumes and to false when any activity pauses; keyed by
     * canonical class name.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<>();

    private PluginDetail loginResult;

    public PluginDetail getLoginResult() {
        return loginResult;
    }

    /**
     * An empty map, or one where every entry is false, gives false.
     */
    public boolean hasResumedActivity() {
        return activityStates.containsValue(true);
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo configInfo) {
        // Once set, the stored application context makes any later call only log a warning and
        // return. This also means lifecycle callbacks are registered just once.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            packageName = this.context.getPackageName();
            appType = configInfo.getAppType();
            String msg = StringDecoder.decode(new byte[]{}, 31) + packageName
                    + StringDecoder.decode(new byte[]{}, 125) + appType;
            LOG.i(StringDecoder2.decode(new byte[]{}, 66), msg);
            // The cast requires `getApplicationContext()` to return an `Application` instance.
            registerLifecycleCallbacks((Application) this.context);
            return;
        }
        LOG.w(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 106));
    }


    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }

        if (callbacks == null) {
            callbacks = new HashMap<>();
        }

        // A second registration from the same activity class replaces the first callback. An
        // anonymous class has a null canonical name, which `HashMap` accepts as a key.
        String name = activity.getClass().getCanonicalName();
        callbacks.put(name, callback);
    }

    /**
     * 通知登录结果回调
     */
    public void dispatchLoginResult(int ret, PluginDetail pluginDetail, int retType) {
        // Without `init` there is no context, so the preference step is skipped.
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Saves true only for a successful result that carries details. For example, ret 0
            // with a null detail saves false.
            boolean hadUser = ret == 0 && pluginDetail != null;
            sp.edit().putBoolean(StringDecoder.decode(new byte[]{}, 120), hadUser).commit();
        }

        if (pluginDetail != null) {
            ConfigStore.getInstance(context).saveIdentifier(pluginDetail.getIdentifier());
        }

        if (callbacks != null) {
            // Every callback receives the same outcome. Ret 0 with a detail means login, and ret 2
            // means logout with `retType`. Anything else means cancel, including ret 0 with a null
            // detail, which also reports `reportLoginEvent(0, null, null)`.
            for (Map.Entry<String, VivoAccountCallback> item : callbacks.entrySet()) {
                VivoAccountCallback callback = item.getValue();
                if (callback == null) {
                    continue;
                }
                if (item.getKey() != null && item.getKey() instanceof String) {
                    String key = item.getKey();
                    String msg = StringDecoder2.decode(new byte[]{}, 106) + key;
                    LOG.d(StringDecoder.decode(new byte[]{}, 167), msg);
                }
                String msg = StringDecoder2.decode(new byte[]{}, 208) + callback.toString();
                LOG.d(StringDecoder2.decode(new byte[]{}, 121), msg);
                if (ret == 0 && pluginDetail != null) {
                    callback.onVivoAccountLogin(pluginDetail.getNickname(), pluginDetail.getOpenId(), pluginDetail.getAuthToken());
                    // The report is sent inside the loop, so three registered callbacks produce
                    // three reports.
                    reportLoginEvent(ret, pluginDetail.getIdentifier(), pluginDetail.getAuthToken());
                } else if (ret == 2) {
                    callback.onVivoAccountLogout(retType);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportLoginEvent(ret, null, null);
                }
            }
        }
    }

    /**
     * 上报登录事件
     */
    private void reportLoginEvent(int ret, String identify, String authKey) {
        // Ret 0 picks one result value, and any ret other than 0 or 2 picks the other. Ret 2
        // leaves it null, though `dispatchLoginResult` never passes 2 here.
        String result = null;
        if (ret == 0) {
            result = StringDecoder.decode(new byte[]{}, 24);
        } else if (ret != 2) {
            result = StringDecoder2.decode(new byte[]{}, 48);
        }
        HashMap<String, String> reports = new HashMap<>();
        reports.put(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 43));
        reports.put(StringDecoder2.decode(new byte[]{}, 196), result);
        reports.put(StringDecoder.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 215));
        // Relies on `appType` and `packageName` having been set by `init`.
        PayReporter.reportWithExtra(reports, context, appType, packageName, identify, authKey);
    }

    /**
     * 上报状态，根据 reasons 是否为空选择上报值
     */
    public void reportStatus(String reasons) {
        // A null or empty `reasons` selects the first value; any other text selects the second.
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 9),
                new String[]{TextUtils.isEmpty(reasons) ? StringDecoder.decode(new byte[]{}, 144)
                        : StringDecoder.decode(new byte[]{}, 67)});
    }

    public void openUrlInClient(final Activity activity, String url, int key) {
        // Anything that is not an http or https URL is ignored.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        final HashMap<String, String> urlBundle = new HashMap<>();
        urlBundle.put(StringDecoder2.decode(new byte[]{}, 213), String.valueOf(1001));
        urlBundle.put(StringDecoder2.decode(new byte[]{}, 91), url);
        urlBundle.put(StringDecoder.decode(new byte[]{}, 136), String.valueOf(key));
        // Prefers the last resumed login activity over the caller's, but the package name still
        // comes from the caller's activity.
        Activity mActivity = currentActivity == null ? activity : currentActivity;
        String packageName = activity.getPackageName();
        JumpUtils.jumpToClientActivity(mActivity, StringDecoder.decode(new byte[]{}, 164), packageName, urlBundle);
    }

    public void setLoginResult(PluginDetail detail) {
        loginResult = detail;
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // `foreground` becomes true only from a login activity's resume until the next
                // lifecycle event of any activity.
                foreground = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foreground = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only login activities become current or are marked resumed. A pause, by
                // contrast, records false for whatever activity paused.
                if (!SdkActivities.isLoginActivity(activity.getClass().getCanonicalName())) {
                    return;
                }
                currentActivity = activity;
                foreground = true;
                activityStates.put(activity.getClass().getCanonicalName(), true);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                foreground = false;
                activityStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                foreground = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                foreground = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                foreground = false;
                // Clearing this stops `openUrlInClient` from launching from a destroyed activity.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                if (callbacks != null) {
                    // Removes the callback by class name, so later dispatches no longer reach that
                    // class.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }
        });
    }
}
