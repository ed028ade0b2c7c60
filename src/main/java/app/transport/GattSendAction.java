/*
 * Runs a queued action whose type picks the operation. Type 0 asks the worker handler to enable
 * notifications on a characteristic (message 60). Any other type asks it to write a descriptor
 * (message 50).
 */
package app.transport;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Parcelable;

import com.fenvevo.reader.core.pinplus.transport.BtSmartStackProtector;

public final class GattSendAction extends GattAction {
    public final int type;
    public final BtSmartStackProtector protector;
    public final Parcelable payload;

    public GattSendAction(BtSmartStackProtector btSmartStackProtector, Parcelable parcelable, int i) {
        super();
        this.type = i;
        this.protector = btSmartStackProtector;
        this.payload = parcelable;
    }

    @Override
    public final void execute() {
        BtSmartStackProtector btSmartStackProtector;
        switch (type) {
            case 0:
                btSmartStackProtector = this.protector;
                // Frees the running slot at once, because setCharacteristicNotification has no
                // completion callback to clear it. The next queued action still waits for a
                // processNext call.
                btSmartStackProtector.c.clearCurrent();
                btSmartStackProtector.e.obtainMessage(60, (BluetoothGattCharacteristic) payload).sendToTarget();
                break;
            default:
                btSmartStackProtector = this.protector;
                // Leaves the slot occupied; the descriptor-write result (event 7) clears it and,
                // on success, starts the next action.
                btSmartStackProtector.e.obtainMessage(50, (BluetoothGattDescriptor) payload).sendToTarget();
                break;
        }
    }
}
