/*
 * An empty marker interface with no methods to implement.
 */
package app.ui.view.callback.menu.event;

public interface BaseListener {
}
