/*
 * Has no methods, so an implementing class gains only this type and takes on no contract.
 */
package app.listener;

public interface EventSink {

}
