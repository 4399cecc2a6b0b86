/*
 * Handles an AdEvent at an int position, a named boolean toggle, and showing a message string
 * within a given Android Context.
 */
package app.ui.view.callback.menu.event;

import android.content.Context;
import app.listener.AdEvent;

public interface ViewEventHandler {

    void onEvent(int position, AdEvent event);

    void onToggle(boolean isChecked, String name);

    void showMessage(Context context, String msg);
}
