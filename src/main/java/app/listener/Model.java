/*
 * Declares no methods; TaskCallback.onModelChanged takes an instance of it as its only argument.
 */
package app.listener;

public interface Model {

}
