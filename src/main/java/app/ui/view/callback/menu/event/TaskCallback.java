/*
 * Two callbacks: onReady carries no data, while onModelChanged hands over the changed Model.
 */
package app.ui.view.callback.menu.event;

import app.listener.Model;

public interface TaskCallback {
    void onReady();
    void onModelChanged(Model model);
}
