/*
 * Contract with init, start, cancel, error and completion callbacks, plus setters for a URL and a
 * title and a configuration step that receives an AdListener.
 */
package app.ui.view.callback.menu.event;

import app.listener.AdListener;

public interface Task {
    void cancel();

    void init();
    void onStart();

    void onError(String result);
    void onComplete();
    void onConfigure(AdListener info);

    void setUrl(String url);
    void setTitle(String audioCoverUrl);
}
