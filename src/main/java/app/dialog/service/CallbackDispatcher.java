/*
 * Holds one process-wide list of status listeners and turns a Tag result into a success or failure
 * call on each listener.
 */
package app.dialog.service;

import java.util.concurrent.CopyOnWriteArrayList;

import app.core.base.common.api.listener.result.StatusListener;
import app.core.model.store.Tag;

public class CallbackDispatcher {
    public static CallbackDispatcher instance;
    /**
     * Each dispatch loops over a snapshot, so listeners added or removed during a dispatch don't
     * affect it.
     */
    public CopyOnWriteArrayList<StatusListener> listeners =
            new CopyOnWriteArrayList<>();

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public void publish(Tag message) {

    }

    public void dispatch(Tag result) {
        if (result == null) return;

        for (StatusListener l : listeners) {
            if (l != null) {
                // Index 0 or 2 counts as success; any other index calls onFailure with code -1 and
                // the tag's label.
                if (result.index == 0 || result.index == 2) {
                    l.onSuccess();
                } else {
                    l.onFailure(-1, result.label);
                }
            }
        }
    }


}
