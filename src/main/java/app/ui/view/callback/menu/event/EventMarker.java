/*
 * Extends BaseListener without adding methods, so it narrows the type and adds nothing else.
 */
package app.ui.view.callback.menu.event;

public interface EventMarker extends BaseListener {
}
