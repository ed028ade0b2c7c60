/*
 * A LockFreeTaskQueue built with false as its constructor argument.
 */
package app.scheduler;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

public final class GlobalTaskQueue extends LockFreeTaskQueue {
    public GlobalTaskQueue() {
        super(false);
    }
}
