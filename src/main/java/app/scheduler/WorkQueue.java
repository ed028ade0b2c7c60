/*
 * Holds scheduler tasks in a fixed ring of 128 slots. addLast writes at producerIndex, poll claims
 * the slot at consumerIndex by compare-and-set, and tryStealAt takes a task from one chosen slot
 * by compare-and-set on the slot itself. Both indices only grow and are masked with 127, so their
 * difference is the number of positions not yet consumed. blockingTasksInBuffer counts stored
 * tasks whose taskMode is 1.
 */
package app.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WorkQueue {
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
    private volatile Object lastScheduledTask;

    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
    private volatile int producerIndex;

    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
    private volatile int consumerIndex;

    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");
    private volatile int blockingTasksInBuffer;
    public final AtomicReferenceArray buffer = new AtomicReferenceArray(128);

    public final Task2 addLast(Task2 task) {
        AtomicIntegerFieldUpdater updater = producerIndexUpdater;
        // A difference of 127 means no room: the task is returned unstored, while a null return
        // means it was queued.
        if (updater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return task;
        }
        if (((NonBlockingContext) task.taskContext).taskMode == 1) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }
        // Example: producerIndex 130 selects slot 2. The spin waits while the slot still holds an
        // entry that a consumer has claimed but not yet cleared.
        int i = updater.get(this) & 127;
        while (this.buffer.get(i) != null) {
            Thread.yield();
        }
        // The slot is filled before producerIndex rises, so a reader that sees the new index finds
        // the task in place.
        this.buffer.lazySet(i, task);
        updater.incrementAndGet(this);
        return null;

    }

    public final Task2 poll() {
        while (true) {
            AtomicIntegerFieldUpdater updater = consumerIndexUpdater;
            int i = updater.get(this);
            int i2 = producerIndexUpdater.get(this) - i;
            if (i2 == 0) {
                return null;
            }
            int index = i & 127;
            // Winning the CAS gives this caller sole claim to the position. The slot may still be
            // empty if tryStealAt took the task without moving consumerIndex, and then the loop
            // moves on.
            if (updater.compareAndSet(this, i, i + 1)) {
                Task2 task = (Task2) this.buffer.getAndSet(index, null);
                if (task == null) {
                    continue;
                }
                if (((NonBlockingContext) task.taskContext).taskMode == 1) {
                    blockingTasksInBufferUpdater.decrementAndGet(this);
                }
                return task;
            }
        }
    }

    public final Task2 tryStealAt(int index, boolean blocking) {
        int index2 = index & 127;
        Task2 task = (Task2) this.buffer.get(index2);
        // Only a task whose blocking mode equals the requested one is taken.
        if (task == null || (((NonBlockingContext) task.taskContext).taskMode == 1) != blocking) {
            return null;
        }
        do {
            // On a lost CAS the loop retries while the slot still holds the same task, and gives
            // up once another thread has taken it.
            if (!this.buffer.compareAndSet(index2, task, null)) {
                continue;
            } else {
                if (blocking) {
                    blockingTasksInBufferUpdater.decrementAndGet(this);
                }
                return task;
            }
        } while (this.buffer.get(index2) == task);
        return null;
    }
}
