/*
 * Callbacks for account login with three strings, login cancel, and logout with an int.
 */
package app.ui.view.callback.menu.model.internal;

public interface AdManager {
    void onVivoAccountLogin(String str, String str2, String str3);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int i);
}
