/*
 * Adds no methods of its own, so implementers take on only what BaseListener declares.
 */
package app.ui.view.callback.menu.event;

public interface AbstractEventListener extends BaseListener {
}
