/*
 * Carries a descriptor callback result (gatt, status and value bytes) as the message object that
 * GattEventHandler reads for event kinds 6 and 7.
 */
package app.transport;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

public final class DescriptorOperation extends GattOperation {
    public final BluetoothGattDescriptor descriptor;
    public final byte[] value;

    public DescriptorOperation(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, Integer status, byte[] value) {
        super(bluetoothGatt, status);
        this.descriptor = bluetoothGattDescriptor;
        this.value = value;
    }
}
