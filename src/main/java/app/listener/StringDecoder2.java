/*
 * Has no methods, so implementing it contributes only the type and no behaviour.
 */
package app.listener;

public interface StringDecoder2 {
}
