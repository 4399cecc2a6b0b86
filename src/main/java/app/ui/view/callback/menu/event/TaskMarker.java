/*
 * Extends BaseListener without adding methods, so it only serves as a narrower type.
 */
package app.ui.view.callback.menu.event;

public interface TaskMarker extends BaseListener {
}
