/*
 * Forwards the host activity's create, resume, pause, result and new-intent steps to every
 * LifecycleListener registered in ServiceRegistry. The listener list is looked up again on each
 * call, so services registered later are still reached.
 */
package app.core.sdk.platform.handler;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.service.registry.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

import app.core.base.common.api.lifecycle.LifecycleListener;

/**
 * Hands the host activity's steps on to the lifecycle services of the service registry.
 */
public class ActionHandler {

    private static List<LifecycleListener> listeners() {
        List<LifecycleListener> list = new ArrayList<>();
        // A new ServiceRegistry is created on each lookup; it is keyed by interface class, and its
        // values are keyed by int.
        SparseArray<Object> services = new ServiceRegistry().getRegistry().get(LifecycleListener.class);
        // When nothing is registered for LifecycleListener the list stays empty and each call does
        // nothing; a value that is not a LifecycleListener throws ClassCastException.
        for (int i = 0; services != null && i < services.size(); i++) {
            list.add((LifecycleListener) services.valueAt(i));
        }
        return list;
    }

    public static void onCreate(Activity activity) {
        for (LifecycleListener l : listeners()) {
            l.onActivityCreate(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (LifecycleListener l : listeners()) {
            l.onActivityResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (LifecycleListener l : listeners()) {
            l.onActivityPause(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (LifecycleListener l : listeners()) {
            l.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Only the intent is passed on; listeners are not told which activity received it.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        for (LifecycleListener l : listeners()) {
            l.onActivityNewIntent(intent);
        }
    }
}
