/*
 * Static helpers that look up the IdClient for a context and return its ID and enabled flag.
 */
package app.core.store.cache.provider;

import android.content.Context;

public class AdEvent {

    public static String getId(final Context context) {
        return IdClient.getInstance(context).getId();
    }

    public static boolean isEnabled(final Context context) {
        return IdClient.getInstance(context).isEnabled();
    }
}
