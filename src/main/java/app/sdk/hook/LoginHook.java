/*
 * Two hooks, one run before and one after a login.
 */
package app.sdk.hook;

public interface LoginHook {
    void beforeLogin();
    void afterLogin();

}
