/*
 * Defines what an analytics backend must supply: event logging in three forms (name only, name
 * with one string value, name with a map of parameters), a boolean init, activity lifecycle and
 * result forwarding, and two payment reports.
 */
package app.cache.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsProvider {
    public abstract void event(Context context, String str, HashMap<String, String> hashMap);

    public abstract void event(Context context, String str);

    public abstract void event(Context context, String str, String str2);

    public abstract boolean init(Context context);

    public abstract void onActivityResult(Activity activity, int i, int i2, Intent intent);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void pay(double d, double d2, int i);

    public abstract void pay(double d, String str, int i, double d2, int i2);

    /**
     * The only method with a body, and it is empty, so subclasses need not implement it and
     * calling it on a provider that does not override it has no effect.
     */
    public void trackEvent(Context context, String str, HashMap<String, String> hashMap) {
    }
}
