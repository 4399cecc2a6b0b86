// Stand-in (stubs/): the Umeng analytics SDK's event entry, an outside analytics service; it records what it is given.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    /** What the SDK was given: one line a call. */
    public static final List<String> received = new ArrayList<>();

    public static PageMode pageMode = PageMode.AUTO;

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        received.add("event " + eventId + " " + params);
    }

    public static void onEvent(Context context, String eventId) {
        received.add("event " + eventId);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
