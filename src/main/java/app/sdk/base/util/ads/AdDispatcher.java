package app.sdk.base.util.ads;

import java.util.HashMap;

import com.app.analytics.Analytics;

/** Passes events of the app's services (such as an uploaded crash log) to the app's analytics. */
public class AdDispatcher {

    public static AdDispatcher instance = new AdDispatcher();

    public void onEvent(String eventName, HashMap<String, Object> params) {
        Analytics.trackEventWithParams(eventName, params);
    }
}
