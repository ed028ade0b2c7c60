/*
 * Base message payload that pairs a gatt with its callback status; GattEventHandler treats status
 * 0 as success.
 */
package app.transport;

import android.bluetooth.BluetoothGatt;

public class GattOperation {
    public final BluetoothGatt gatt;
    public final Integer status;

    public GattOperation(BluetoothGatt bluetoothGatt, Integer status) {
        this.gatt = bluetoothGatt;
        this.status = status;
    }
}
