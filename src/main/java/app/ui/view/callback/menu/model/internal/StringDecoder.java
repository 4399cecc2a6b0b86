/*
 * Callback reporting success, or failure with an int code and a message.
 */
package app.ui.view.callback.menu.model.internal;

public interface StringDecoder {
    void onFailure(int i, String str);

    void onSuccess();
}
