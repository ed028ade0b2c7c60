package com.alnolix.pclutilities;

/** Perform sink swap by assigning the last known tag to the new sink, and then swapping */
public final class SinkSwapTask implements Runnable{

        public final LastValueSink sink;

        public SinkSwapTask(LastValueSink sink) {
            this.sink = sink;
        }

        @Override
        public final void run() {
            // Read on the executor thread, so any TagUpdateTask queued earlier has already run.
            String last = (String) LogManager2.lastTag.get();
            /* Assign the last known logfile according to the ordering of the thread pool. */
            sink.setValue(last);
            // The new sink is set first, then the old one is cancelled.
            final Logger2.LogSink leaf = (Logger2.LogSink) LogManager2.currentSink.getAndSet(sink);
            if(leaf != null){
                leaf.cancel();
            }
            final int count = LogManager2.pendingCount.decrementAndGet();
            if (count <= 0) {
                LogManager2.pendingCount.set(0);
                LogManager2.shutdownWhenIdle();
            }
        }
    }
