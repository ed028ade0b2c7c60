/*
 * Pairs a characteristic with the bytes to write. WriteCharacteristicAction posts it as message
 * 30, whose handler sets the value and starts the write.
 */
package app.transport;

import android.bluetooth.BluetoothGattCharacteristic;

public final class CharacteristicValue {
    public final BluetoothGattCharacteristic characteristic;
    public final byte[] value;

    public CharacteristicValue(BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] value) {
        this.characteristic = bluetoothGattCharacteristic;
        this.value = value;
    }
}
