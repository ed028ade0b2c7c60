/*
 * Wraps a plain Runnable as a Task2 with a submission time and context, so scheduler queues can
 * hold it; run just delegates.
 */
package app.scheduler;

import kotlinx.coroutines.F_2;

public final class RunnableTask extends Task2 {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.runnable = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.runnable.run();
        } finally {
            super.taskContext.getClass();
        }
    }

    @Override
    public final String toString() {
        // Example: a Runnable of class Job submitted at 42 prints as Task[Job@ plus the F_2.i
        // value, then 42 and the context].
        return "Task[" + this.runnable.getClass().getSimpleName() + "@" + F_2.i(this.runnable) + ", " + this.submissionTime + ", " + super.taskContext + "]";
    }
}
