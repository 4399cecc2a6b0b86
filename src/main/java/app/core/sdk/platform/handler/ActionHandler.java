package app.core.sdk.platform.handler;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

import app.core.base.common.api.lifecycle.LifecycleListener;

/**
 * Hands the host activity's steps on to the lifecycle services that the start registers.
 */
public class ActionHandler {
    private static final CopyOnWriteArrayList<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(LifecycleListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void onCreate(Activity activity) {
        for (LifecycleListener l : listeners) {
            l.onActivityCreate(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (LifecycleListener l : listeners) {
            l.onActivityResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (LifecycleListener l : listeners) {
            l.onActivityPause(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (LifecycleListener l : listeners) {
            l.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (LifecycleListener l : listeners) {
            l.onActivityNewIntent(intent);
        }
    }
}
