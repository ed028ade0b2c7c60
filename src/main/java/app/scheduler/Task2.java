/*
 * Base for scheduler tasks, holding a submission time and a context. getMode requires that context
 * to be a NonBlockingContext, or the cast throws.
 */
package app.scheduler;

public abstract class Task2 implements Runnable {
    public long submissionTime;
    public TaskContext taskContext;

    public Task2(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    public final int getMode() {
        return ((NonBlockingContext) this.taskContext).taskMode;
    }

    public Task2() {
        this(0, SchedulerDefaults.DEFAULT_TASK_CONTEXT);
    }
}
