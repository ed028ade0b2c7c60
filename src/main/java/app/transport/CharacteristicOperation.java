/*
 * Carries a characteristic callback result (gatt, status and value bytes) as the message object
 * that GattEventHandler reads for event kinds 3, 4 and 5.
 */
package app.transport;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public final class CharacteristicOperation extends GattOperation {
    public final BluetoothGattCharacteristic characteristic;
    public final byte[] value;

    public CharacteristicOperation(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, Integer status, byte[] value) {
        super(bluetoothGatt, status);
        this.characteristic = bluetoothGattCharacteristic;
        this.value = value;
    }
}
