/*
 * Empty generic interface with a type parameter T and no methods.
 */
package app.ui.view.callback.menu.model.internal;

public interface AdEvent<T> {
}
