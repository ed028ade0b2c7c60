/*
 * Worker thread that moves byte blocks from a queue to a ByteSink. It counts down the shared start
 * latch once running. It then polls the queue in 100 ms slices, so a cancel is noticed even when
 * no data arrives, and writes each block to the sink. An empty block ends the loop, and a null
 * writer discards blocks. An interrupt, which cancel sends, ends the thread through the catch.
 */
package app.bridge;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import com.alnolix.pclutilities.PclLog;

public final class QueueWriterThread extends CancellableThread {
    public final BlockingQueue queue;
    public final ByteSink      writer;
    public final CountDownLatch startedSignal;

    //-----------------------------------------------------------------------------
    public QueueWriterThread(SynchronousQueue queue, ByteSink writer, CountDownLatch startedSignal) {
        this.queue = queue;
        this.writer = writer;
        this.startedSignal = startedSignal;
    }

    //-----------------------------------------------------------------------------
    @Override
    public final void cancel() {
        super.cancel();
        // The interrupt wakes a poll that is waiting instead of letting it run to its 100 ms
        // timeout.
        interrupt();
    }

    //-----------------------------------------------------------------------------
    @Override
    public final void run() {
        PclLog.debug("PCLSERVICELIB_2.22.00", "IpQueueThread %d: Started", getId());
        // Counted before the first poll so that startThreads is released even if the queue stays
        // empty.
        startedSignal.countDown();
        try {
            PclLog.debug("PCLSERVICELIB_2.22.00", "IpQueueThread %d:  wait", getId());
            while (!checkCancelInterrupt(new InterruptedException())) {
                Object item = queue.poll(100, TimeUnit.MILLISECONDS);
                if (item == null) {
                    // Timeout on queue
                    continue;
                }
                byte[] data = (byte []) item;
                // A zero-length array is an end marker: it stops this thread without reaching the
                // writer.
                if (data.length == 0) {
                    break;
                } else if (writer != null) {
                    writer.write(data);
                }
            }
        } catch (InterruptedException ex) {
            PclLog.debug("PCLSERVICELIB_2.22.00", String.format("IpQueueThread %d:  Interrupted", getId()));
        }
        PclLog.debug("PCLSERVICELIB_2.22.00", String.format("IpQueueThread %d:  Ended", getId()));
    }
}
