/*
 * Abstract connection thread that is itself a ByteSink and owns a three-thread pipeline. rxThread
 * hands blocks from rxQueue to this manager's write. The socket thread reads its local client and
 * puts blocks on rxQueue. txThread hands blocks from txQueue to the socket thread's write.
 * startThreads creates them and blocks on a shared latch until all three report running.
 * stopThreads cancels them in the order transmit, socket, receive, waiting for each to finish.
 */
package app.bridge;

import com.alnolix.pclservice.BluetoothService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;

import com.alnolix.pclutilities.PclLog;

public abstract class ConnectionManager extends CancellableThread implements ByteSink {
    public final    BluetoothService service;
    public SocketThread    socketThread   = null;
    public QueueWriterThread txThread       = null;
    public QueueWriterThread rxThread       = null;
    public final SynchronousQueue txQueue;
    public final SynchronousQueue rxQueue;
    public final MessageHandler handler;
    public CountDownLatch startLatch;

    public ConnectionManager(BluetoothService service) {
        handler = new MessageHandler(this);
        this.service = service;
        // Fair synchronous queues hold nothing: each put blocks until a consumer takes the item,
        // and waiting producers are served in arrival order.
        txQueue   = new SynchronousQueue(true);
        rxQueue   = new SynchronousQueue(true);
    }

    public abstract void closeConnection();

    //-----------------------------------------------------------------------------
    public final void startThreads() throws InterruptedException {
        // Three counts: one from each queue thread when it starts, and one from the socket thread
        // after its server socket binds or fails to bind.
        startLatch = new CountDownLatch(3);

        PclLog.debug("PCLSERVICELIB_2.22.00", "%s: manageConnectedSocket start threads",
                getClass().getSimpleName());
        rxThread = new QueueWriterThread(rxQueue, this, startLatch);
        rxThread.start();

        socketThread = new SocketThread(this);
        socketThread.start();

        // txThread writes into socketThread, so the socket thread is created first.
        txThread = new QueueWriterThread(txQueue, socketThread, startLatch);
        txThread.start();

        // Blocks the caller until all three children have counted down.
        startLatch.await();
        PclLog.debug("PCLSERVICELIB_2.22.00", "%s: manageConnectedSocket Threads running",
                getClass().getSimpleName());
    }

    //-----------------------------------------------------------------------------
    public final void stopThreads() {
        PclLog.debug("PCLSERVICELIB_2.22.00", "%s: manageDisconnectedSocket stop threads",
                getClass().getSimpleName());
        // Receive is stopped last, so rxThread is still taking blocks while the socket thread
        // finishes any put on rxQueue.
        if ((txThread != null) && txThread.isAlive()) {
            PclLog.debug("PCLSERVICELIB_2.22.00", "%s: manageDisconnectedSocket stop IpTxThread",
                    getClass().getSimpleName());
            txThread.cancel();

            // Wait for child to acknowledge by completing.
            while (!isInterrupted() && txThread.isAlive()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    interrupt();      // NOLINT(WakeupNotWaitingInspection)
                    break;
                }
            }
        }
        if ((socketThread != null) && socketThread.isAlive()) {
            PclLog.debug("PCLSERVICELIB_2.22.00", "%s: manageDisconnectedSocket stop IpThread",
                    getClass().getSimpleName());
            socketThread.cancel();

            // Wait for child to acknowledge by completing.
            while (!isInterrupted() && socketThread.isAlive()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    interrupt();      // NOLINT(WakeupNotWaitingInspection)
                    break;
                }
            }
        }

        if ((rxThread != null) && rxThread.isAlive()) {
            PclLog.debug("PCLSERVICELIB_2.22.00", "%s: manageDisconnectedSocket stop IpRxThread",
                    getClass().getSimpleName());
            rxThread.cancel();

            // Wait for child to acknowledge by completing.
            while (!isInterrupted() && rxThread.isAlive()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    interrupt();      // NOLINT(WakeupNotWaitingInspection)
                    break;
                }
            }
        }

        PclLog.debug("PCLSERVICELIB_2.22.00", "%s: manageDisconnectedSocket threads stopped",
                getClass().getSimpleName());
    }

}
