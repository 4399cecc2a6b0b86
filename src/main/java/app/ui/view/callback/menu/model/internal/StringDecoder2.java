/*
 * Empty interface that declares no methods or constants at all.
 */
package app.ui.view.callback.menu.model.internal;

public interface StringDecoder2 {
}
