/*
 * Declares no methods; Task.onConfigure takes an implementation of it as its only argument.
 */
package app.listener;

public interface AdListener {

}
