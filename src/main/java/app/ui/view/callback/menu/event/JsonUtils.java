/*
 * Single method that registers a listener typed by the BaseListener nested inside
 * ListenerRegistry.
 */
package app.ui.view.callback.menu.event;

import app.ui.view.callback.menu.listener.ListenerRegistry.BaseListener;

public interface JsonUtils {
    void addListener(final BaseListener listener);
}
