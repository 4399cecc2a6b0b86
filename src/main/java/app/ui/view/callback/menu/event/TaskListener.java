/*
 * Mirrors Task's lifecycle methods and its URL and title setters, but has no onConfigure and adds
 * setTag for attaching a Tag.
 */
package app.ui.view.callback.menu.event;

import app.listener.Tag;

public interface TaskListener {
    void cancel();

    void init();
    void onStart();

    void onError(String result);
    void onComplete();

    void setUrl(String url);
    void setTitle(String audioCoverUrl);

    void setTag(Tag tag);

}
