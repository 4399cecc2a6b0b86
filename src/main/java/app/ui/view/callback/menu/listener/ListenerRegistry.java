/*
 * A holder class whose only member is an empty nested interface.
 */
package app.ui.view.callback.menu.listener;

public final class ListenerRegistry {

    public interface BaseListener {
    }
}
