/*
 * Forwards an activity's lifecycle callbacks into a LifecycleRegistry, so that the registry can
 * serve as a Lifecycle for the given owner. It also passes the create, resume, pause, new-intent
 * and result callbacks on to ActionHandler. On create it also reports a stats event and
 * initialises LaunchManager with the activity. On resume and on each new intent it runs
 * handleDeepLink, which gathers the intent's extras and URI query parameters into a string map and
 * hands them to AdManager when the intent targets the launch activity. The host activity must call
 * these methods from its matching callbacks, or the registry's state falls out of step.
 */
package app.launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import app.core.ad.manager.BackgroundAdManager;
import app.base.impl.transport.log.Logger;
import app.core.sdk.platform.handler.ActionHandler;
import ad.manager.core.StatsReporter;
import app.core.sdk.platform.launch.LaunchManager;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ActivityLifecycleDelegate {

    /**
     * Holds the state that getLifecycle exposes; it changes only when the host calls the matching
     * on* methods here.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleDelegate(LifecycleOwner provider) {
        registry = new LifecycleRegistry(provider);
    }

    /**
     * The background timeout is checked only when the caller asks for it and the ad manager's hide
     * flag is not 1; the flag is read even when needShow is false.
     */
    public void maybeShowAd(boolean needShow) {
        int hideFlag = AdManager.getInstance().getHideAdFlag();
        if (needShow) {
            if (hideFlag != 1) {
                BackgroundAdManager.obtainInstance().checkBackgroundTimeout();
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActionHandler.onActivityResult(activity, requestCode, resultCode, data);
    }


    public void onNewIntent(Activity activity, Intent intent) {
        ActionHandler.onNewIntent(activity,intent);
        Logger.log(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 148) + intent);
        // The new intent is passed straight to handleDeepLink rather than read back from the
        // activity.
        handleDeepLink(intent);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onNoOp() {

    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.log(StringDecoder2.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 207));
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        /**
         * 优先创建；
         */
        ActionHandler.onCreate(activity);

        StatsReporter.reportEvent(4);
        LaunchManager.getInstance().init(activity);

    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActionHandler.onResume(activity);

        Logger.log(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 77));
        // Runs on every resume, so the same launch intent's parameters are handed over again each
        // time the activity returns to the foreground.
        handleDeepLink(activity.getIntent());
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActionHandler.onPause(activity);

    }

    /**
     * Returns without action for a null intent or one with no explicit component. The match uses
     * contains, so any class name that holds the launch activity name as a substring counts.
     */
    public final void handleDeepLink(Intent intent) {

        if(intent == null){
            return;
        }

        ComponentName componentName = intent.getComponent();
        if(componentName == null){
            return;
        }
        String classNameStr = componentName.getClassName();
        if(classNameStr.contains(LaunchManager.getInstance().getLaunchActivityName())){
            // 为这个启动类，收集 extras 与 uri 中的参数
            Bundle bundle = intent.getExtras();
            // A missing extras bundle becomes an empty set, so the loop below runs zero times.
            Set<String> names = bundle == null ? Collections.<String>emptySet() : bundle.keySet();
            HashMap<String, String> params = new HashMap<>();

            for (String name: names) {
                Logger.log(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 28) + name + StringDecoder.decode(new byte[]{}, 204) + bundle.get(name));

                Object value = bundle.get(name);
                // Null values are skipped. Strings, longs, ints and booleans are read with their
                // typed getters, and every other type goes through String.valueOf; a Long 42, for
                // example, is stored as "42".
                if (value != null) {
                    if(value instanceof String){
                        params.put(name, bundle.getString(name));
                    }else if (value instanceof Long) {
                        params.put(name, String.valueOf(bundle.getLong(name)));
                    }else if(value instanceof Integer){
                        params.put(name, String.valueOf(bundle.getInt(name)));
                    }else if(value instanceof Boolean){
                        params.put(name, String.valueOf(bundle.getBoolean(name)));
                    }else{
                        params.put(name, String.valueOf(bundle.get(name)));
                    }
                }

            }

            Uri uri = intent.getData();

            // Query parameters are put after the extras, so a query name equal to an extra key
            // overwrites that extra; for a repeated query name, getQueryParameter yields its first
            // value.
            if(uri != null){
                Set<String> uriNames = uri.getQueryParameterNames();
                for (String name: uriNames) {
                    String value = uri.getQueryParameter(name);
                    params.put(name, value);
                    Logger.log(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 123) + name + StringDecoder.decode(new byte[]{}, 235) + value);

                }
            }

            // AdManager is called only when at least one extra or query parameter was collected.
            if(params.size() > 0){
                AdManager.getInstance().setDeeplinkParams(params);
            }
        }

    }

}
