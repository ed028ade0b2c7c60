/*
 * Thread base class with two flags, cancelled and idle, that other threads set and the running
 * thread polls. The two check methods turn a stop request into a thrown exception. If the idle
 * flag is set or the interrupt status is pending, they rethrow the InterruptedException passed in.
 * Otherwise they return the cancelled flag, so a loop can end normally.
 */
package app.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

import com.alnolix.pclutilities.PclLog;

/**
 * Base class for the bridges to Usb and Socket
 */
public abstract class CancellableThread extends Thread {
    /**
     * Atomic and public so that any thread can set them while run reads them without further
     * locking.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final AtomicBoolean idle      = new AtomicBoolean(false);

    //-----------------------------------------------------------------------------
    public void cancel() {
        PclLog.debug("PCLSERVICELIB_2.22.00", "%s %d: Cancelling...",
                getClass().getSimpleName(), getId());
        cancelled.set(true);
    }

    //-----------------------------------------------------------------------------
    public final boolean checkIdleInterrupt(InterruptedException ex) throws InterruptedException {
        if (idle.get()) {
            throw ex;  // stop requested
        }
        return checkCancelInterrupt(ex);
    }

    //-----------------------------------------------------------------------------
    public final boolean checkCancelInterrupt(InterruptedException ex) throws InterruptedException {
        // isInterrupted does not clear the status, so every later check sees the same pending
        // interrupt.
        if (isInterrupted()) {
            throw ex;  // stop requested
        } else {
            return cancelled.get();
        }
    }

    //-----------------------------------------------------------------------------
    public final void markIdle() {
        PclLog.debug("PCLSERVICELIB_2.22.00", "%s %d: idle %b",
                getClass().getSimpleName(), getId(), Boolean.TRUE);
        idle.set(true);
    }
}
