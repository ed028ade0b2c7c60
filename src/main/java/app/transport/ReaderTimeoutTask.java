/*
 * Timed steps posted on the transport's timeoutHandler, chosen by type. Type 0 fails the transport
 * after a wakeup timeout. Type 1 checks the link and the bond before enabling notifications. Any
 * other type queues a one-byte zero write to the command characteristic. GattEventHandler posts
 * type 1 two seconds after a status code 49 that needs bonding or reader flags.
 */
package app.transport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.IntentFilter;

import app.logging.Logger2;
import app.pinplus.GattStatus;

import com.fenvevo.reader.core.pinplus.transport.BtSmartStackProtector;

import j$.util.Objects;

public final class ReaderTimeoutTask implements Runnable {
    public final int type;
    public final BluetoothTransport owner;

    public ReaderTimeoutTask(BluetoothTransport bluetoothTransport, int i) {
        this.type = i;
        this.owner = bluetoothTransport;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        BluetoothTransport bluetoothTransport = this.owner;
        switch (i) {
            case 0:
                Logger2.warn("Wakeup timeout reached");
                bluetoothTransport.handleFailure();
                return;
            case 1:
                // Drops any other callbacks pending on this handler, so none of them fires during
                // the bonding step.
                bluetoothTransport.timeoutHandler.removeCallbacksAndMessages(null);
                boolean isInternalBuild = bluetoothTransport.readerManager.buildConfig.isInternalBuild();
                BtSmartStackProtector btSmartStackProtector = bluetoothTransport.stackProtector;
                // Internal builds skip the connection state check.
                if (btSmartStackProtector.g == null || (!isInternalBuild && btSmartStackProtector.h != 2)) {
                    Logger2.warn("Transport no longer connected");
                    bluetoothTransport.handleFailure();
                    return;
                }
                BluetoothDevice device = btSmartStackProtector.g.getDevice();
                int bondState = device.getBondState();
                GattStatus.bondStateName(bondState);
                // 12 is Android's BOND_BONDED value. If the device is not bonded yet, a receiver
                // for bond-state broadcasts is registered before createBond, so the result is not
                // missed, and this run ends there.
                if (bondState != 12) {
                    bluetoothTransport.bluetoothReceiver = new PairingReceiver(bluetoothTransport, 0);
                    IntentFilter intentFilter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
                    bluetoothTransport.context.registerReceiver(bluetoothTransport.bluetoothReceiver, intentFilter);
                    Objects.toString(device);
                    device.createBond();
                    return;
                }
                // Already bonded: the init timeout is armed before notifications are turned on.
                bluetoothTransport.listener.installInitTimeout();
                BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothTransport.notifyCharacteristic;
                // A null notifyCharacteristic means services are not known yet, so negotiateMtu is
                // called instead. Event 9 in GattEventHandler turns an MTU result into message 10,
                // which starts service discovery.
                if (bluetoothGattCharacteristic != null) {
                    bluetoothTransport.enableNotifications(bluetoothGattCharacteristic);
                    return;
                }
                Logger2.warn("Bonding triggered before service discovery, triggering services discovery again");
                bluetoothTransport.negotiateMtu();
                return;
            default:
                BtSmartStackProtector protector = bluetoothTransport.stackProtector;
                // Goes through the queue like any other write. Its result arrives as event 4,
                // which decrements pendingWriteCount only for writeCharacteristic.
                protector.c.enqueue(new WriteCharacteristicAction(protector, bluetoothTransport.commandCharacteristic, new byte[]{0}));
                return;
        }
    }
}
