/*
 * Callback that receives a single string result through onResult.
 */
package app.ui.view.callback.menu.model.internal;

public interface ActivityTracker {
    void onResult(String str);
}
