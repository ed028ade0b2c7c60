/*
 * Queued action that writes a value to one characteristic by posting message 30 to the protector's
 * worker handler e. GattMessageHandler performs the write there.
 */
package app.transport;

import android.bluetooth.BluetoothGattCharacteristic;

import com.fenvevo.reader.core.pinplus.transport.BtSmartStackProtector;

public final class WriteCharacteristicAction extends GattAction {
    public final BluetoothGattCharacteristic characteristic;
    public final BtSmartStackProtector protector;
    public final byte[] value;

    public WriteCharacteristicAction(BtSmartStackProtector btSmartStackProtector, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] value) {
        this.protector = btSmartStackProtector;
        this.characteristic = bluetoothGattCharacteristic;
        this.value = value;
    }

    @Override // app.transport.GattAction
    public final void execute() {
        BtSmartStackProtector btSmartStackProtector = this.protector;
        // Posted with a 5 ms delay. The queue's running slot stays taken until the write result
        // (event 4) clears it and calls processNext.
        btSmartStackProtector.e.sendMessageDelayed(btSmartStackProtector.e.obtainMessage(30, new CharacteristicValue(this.characteristic, this.value)), 5L);
    }
}
