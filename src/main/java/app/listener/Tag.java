/*
 * Declares no methods; TaskListener.setTag accepts an instance of it to attach.
 */
package app.listener;

public interface Tag {
}
