/*
 * Runnable whose run calls the subclass's doWork between optional listener callbacks, onTaskStart
 * before and onTaskEnd after; the id stays 0 until setId.
 */
package app.task;

public abstract class BaseTask implements Runnable {
    public TaskListener listener;
    public int id = 0;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public void run() {
        TaskListener taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onTaskStart(this);
        }
        doWork();
        // The listener is read again here, so one set or cleared during doWork decides whether
        // onTaskEnd fires.
        TaskListener taskListener2 = this.listener;
        if (taskListener2 != null) {
            taskListener2.onTaskEnd(this);
        }
    }

    public abstract void doWork();
}
