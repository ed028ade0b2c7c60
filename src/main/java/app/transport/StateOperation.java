/*
 * Connection-state message payload; the constructor does not set state, and GattEventHandler reads
 * it for event 1.
 */
package app.transport;

import android.bluetooth.BluetoothGatt;

public final class StateOperation extends GattOperation {
    public int state;

    public StateOperation(BluetoothGatt bluetoothGatt, Integer status) {
        super(bluetoothGatt, status);
    }
}
