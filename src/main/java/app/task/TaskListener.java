/*
 * Callbacks a BaseTask makes around its doWork: start before, end after.
 */
package app.task;

public interface TaskListener {
    void onTaskEnd(BaseTask baseTask);

    void onTaskStart(BaseTask baseTask);
}
