/*
 * Coroutine dispatcher backed by its own CoroutineScheduler. dispatch and dispatchYield both hand
 * the block to CoroutineScheduler.dispatch, passing 6 and 2 respectively, and ignore the context
 * argument; close shuts the scheduler down.
 */
package app.scheduler;

import coroutines.DispatchContext;
import kotlinx.coroutines.Z_2;

public class DefaultDispatcher extends Z_2 {
    public final CoroutineScheduler scheduler;

    public DefaultDispatcher() {
        // Takes the pool sizes and keep-alive from SchedulerDefaults.
        this(SchedulerDefaults.CORE_POOL_SIZE, SchedulerDefaults.MAX_POOL_SIZE, SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS, "CoroutineScheduler");
    }

    public DefaultDispatcher(int corePoolSize, int maxThreadPool, long keepAliveNs, String schedulerName) {

        this.scheduler = new CoroutineScheduler(corePoolSize, maxThreadPool, keepAliveNs, schedulerName);
    }

    @Override
    public void close() {
        this.scheduler.close();
    }

    @Override
    public final void dispatch(DispatchContext context, Runnable block) {
        CoroutineScheduler.dispatch(this.scheduler, block, 6);
    }

    @Override
    public final void dispatchYield(DispatchContext context, Runnable block) {
        CoroutineScheduler.dispatch(this.scheduler, block, 2);
    }
}
