/*
 * Serializes GATT actions so that only one runs at a time. enqueue starts an action at once when
 * it is the only queued item and none is running. Otherwise completion handlers start the next one
 * by calling clearCurrent and then processNext. processNext checks the owner's connection fields
 * before it dequeues anything.
 */
package app.transport;

import app.bridge.CallbackBridge;
import app.logging.Logger2;

import com.fenvevo.reader.core.pinplus.transport.BtSmartStackProtector;

import java.util.concurrent.LinkedBlockingQueue;

public final class ActionQueue extends LinkedBlockingQueue {
    /**
     * Holds the action started by processNext until clearCurrent resets it. While it is non-null,
     * no further action is dequeued.
     */
    private GattAction mCurrentAction;
    public final BtSmartStackProtector owner;

    public ActionQueue(BtSmartStackProtector btSmartStackProtector) {
        this.owner = btSmartStackProtector;
    }

    @Override
    public final boolean add(Object obj) {
        return enqueue((GattAction) obj);
    }

    public final synchronized boolean enqueue(GattAction gattAction) {
        boolean add = super.add(gattAction);
        // Starts work only when the queue is idle and this is the sole item. If older items are
        // already waiting, the start is left to a completion callback's processNext.
        if (this.mCurrentAction == null && size() == 1) {
            processNext();
        }
        return add;
    }

    public final synchronized void processNext() {
        BtSmartStackProtector btSmartStackProtector = this.owner;
        // Proceeds only when owner.g is set and owner.h is 2. Otherwise it reports failure through
        // the owner's callback and leaves the queued items in place.
        if (btSmartStackProtector.g != null && btSmartStackProtector.h == 2) {
            GattAction gattAction = this.mCurrentAction;
            if (gattAction != null) {
                Logger2.warn("Already processing action, stack is busy");
            } else if (!isEmpty()) {
                GattAction gattAction2 = (GattAction) remove();
                this.mCurrentAction = gattAction2;
                gattAction2.execute();
            }
        } else {
            Logger2.error("Device is disconnected, aborting");
            ((CallbackBridge) this.owner.b).onFailure();
        }
    }

    public final synchronized void clearCurrent() {
        this.mCurrentAction = null;
    }
}
