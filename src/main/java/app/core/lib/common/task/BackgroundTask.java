package app.core.lib.common.task;

import app.task.BaseTask;

/** A task of the background executor whose work is {@link #doInBackground()}. */
public abstract class BackgroundTask extends BaseTask {

    @Override
    public void doWork() {
        doInBackground();
    }

    public abstract void doInBackground();
}
