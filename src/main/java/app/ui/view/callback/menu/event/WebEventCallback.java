/*
 * Receives view clicks with an int time, a URL and a parameter string, a dismiss notice, and
 * boolean readiness queries through isReady.
 */
package app.ui.view.callback.menu.event;

import android.view.View;

public interface WebEventCallback {

    void onViewClick(View view, int time, String url, String param);

    void onDismiss();

    /**
     * Returns a boolean decision from two strings and three flags; what true means is left to the
     * implementer.
     */
    boolean shouldOverrideUrl(String parseValue, String deviceName,
                              boolean canSegmenting,
                              boolean parseResult, boolean doClose);

    boolean isReady();

}
