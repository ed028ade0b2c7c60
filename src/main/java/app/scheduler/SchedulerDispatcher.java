/*
 * Singleton dispatcher with no scheduler of its own: both methods forward the block to the
 * scheduler of DispatcherHolder.defaultDispatcher under NON_BLOCKING_CONTEXT and ignore the
 * context argument.
 */
package app.scheduler;

import coroutines.DispatchContext;
import kotlinx.coroutines.A_2;

public final class SchedulerDispatcher extends A_2 {
    public static final SchedulerDispatcher instance = new SchedulerDispatcher();

    private SchedulerDispatcher() {
    }

    @Override
    public final void dispatch(DispatchContext context, Runnable block) {
        DefaultDispatcher defaultDispatcher = DispatcherHolder.defaultDispatcher;
        NonBlockingContext nonBlockingContext = SchedulerDefaults.NON_BLOCKING_CONTEXT;
        // An ordinary dispatch passes false here; dispatchYield passes true for the same argument.
        defaultDispatcher.scheduler.dispatchWithContext(block, nonBlockingContext, false);
    }

    @Override
    public final void dispatchYield(DispatchContext context, Runnable block) {
        DefaultDispatcher defaultDispatcher = DispatcherHolder.defaultDispatcher;
        NonBlockingContext nonBlockingContext = SchedulerDefaults.NON_BLOCKING_CONTEXT;
        defaultDispatcher.scheduler.dispatchWithContext(block, nonBlockingContext, true);
    }
}
