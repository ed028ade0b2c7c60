/*
 * Runs on the worker thread created when the connection comes up and makes each requested GATT
 * call on the stored gatt. Message codes 10, 20, 30, 40, 50 and 60 map to service discovery,
 * characteristic read, characteristic write, descriptor read, descriptor write and enabling
 * notifications. Results arrive later through the GATT callback events, not here. When a call
 * returns false, the error is logged and callback.releaseSession() is called. Every listed code
 * returns true, and any other code throws.
 */
package app.transport;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Message;

import app.codec2.HexCodec;
import app.dispatch.ScanAdapter;
import app.logging.Logger2;

import com.google.android.gms.internal.mlkit_vision_barcode.C0_2;

public final class GattMessageHandler implements Handler.Callback {
    public final BluetoothGatt gatt;
    /**
     * Told to releaseSession when the stack refuses to start an operation; the connection handler
     * creates it as ScanAdapter(protector, 18).
     */
    public final ScanAdapter callback;

    public GattMessageHandler(BluetoothGatt bluetoothGatt, ScanAdapter scanAdapter) {
        this.gatt = bluetoothGatt;
        this.callback = scanAdapter;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 10:
                // Message 10 is posted after the MTU result (event 9). Discovery then completes
                // through event 2 in GattEventHandler.
                if (!gatt.discoverServices()) {
                    Logger2.error("Error discovering services");
                    callback.releaseSession();
                    break;
                }
                break;
            case 20:
                BluetoothGattCharacteristic bluetoothGattCharacteristic = (BluetoothGattCharacteristic) message.obj;
                if (!gatt.readCharacteristic(bluetoothGattCharacteristic)) {
                    Logger2.error(C0_2.a("Error reading characteristic ").append(bluetoothGattCharacteristic.getUuid()).toString());
                    callback.releaseSession();
                    break;
                }
                break;
            case 30:
                CharacteristicValue characteristicValue = (CharacteristicValue) message.obj;
                BluetoothGattCharacteristic characteristic = characteristicValue.characteristic;
                byte[] value = characteristicValue.value;
                HexCodec.encodeHex(value);
                characteristic.getUuid();
                // The value is placed on the characteristic before writeCharacteristic is called,
                // because that call sends whatever value the object holds at that moment.
                characteristic.setValue(value);
                if (!gatt.writeCharacteristic(characteristic)) {
                    Logger2.error(C0_2.a("Error writing characteristic ").append(characteristic.getUuid()).toString());
                    callback.releaseSession();
                    break;
                }
                break;
            case 40:
                BluetoothGattDescriptor bluetoothGattDescriptor = (BluetoothGattDescriptor) message.obj;
                if (!gatt.readDescriptor(bluetoothGattDescriptor)) {
                    Logger2.error(C0_2.a("Error reading descriptor ").append(bluetoothGattDescriptor.getUuid()).toString());
                    callback.releaseSession();
                    break;
                }
                break;
            case 50:
                BluetoothGattDescriptor bluetoothGattDescriptor2 = (BluetoothGattDescriptor) message.obj;
                // Nothing here sets the descriptor's value before it is written, so the value
                // already on the object is what gets written.
                if (!gatt.writeDescriptor(bluetoothGattDescriptor2)) {
                    Logger2.error(C0_2.a("Error writing descriptor ").append(bluetoothGattDescriptor2.getUuid()).toString());
                    callback.releaseSession();
                    break;
                }
                break;
            case 60:
                BluetoothGattCharacteristic bluetoothGattCharacteristic2 = (BluetoothGattCharacteristic) message.obj;
                bluetoothGattCharacteristic2.getUuid();
                // Enables only local delivery of notifications. The device-side switch is the
                // 0x2902 descriptor write, whose result arrives as event 7.
                if (!gatt.setCharacteristicNotification(bluetoothGattCharacteristic2, true)) {
                    Logger2.error(C0_2.a("Error enabling notifications for ").append(bluetoothGattCharacteristic2.getUuid()).toString());
                    callback.releaseSession();
                    break;
                }
                break;
            default:
                throw new IllegalArgumentException("Unkown message type");
        }
        return true;
    }
}
