/*
 * Declares no methods; ViewEventHandler.onEvent receives an instance of it as its event argument.
 */
package app.listener;

public interface AdEvent {
}
