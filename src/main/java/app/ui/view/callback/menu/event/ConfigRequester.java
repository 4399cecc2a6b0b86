/*
 * A callback that sends a named event with string parameters.
 */
package app.ui.view.callback.menu.event;

import android.content.Context;

import java.util.HashMap;

public interface ConfigRequester {
    void send(Context context, String event, HashMap<String, String> params);
}
