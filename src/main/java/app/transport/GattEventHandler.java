/*
 * Serves as the Handler callback for three kinds of owner, chosen by type: type 0 turns GATT
 * callback messages into stack state changes and transport steps, type 1 cancels a notice record,
 * and any other type does service-connection bookkeeping for a ClientSupervisor. In the GATT path,
 * messages 1 to 9 each carry an operation object. The completion kinds clear ActionQueue's running
 * slot and, on success, call processNext so the next queued action starts, while failures go to
 * the callback's onFailure. Transport flags such as linkAlive, readerAwake and pendingWriteCount,
 * and the receive buffer, are updated here.
 */
package app.transport;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.bonding.BondingPolicy;
import app.bridge.CallbackBridge;
import app.codec2.HexCodec;
import app.dispatch.ScanAdapter;
import app.logging.Logger2;
import app.notice.NoticeManager;
import app.notice.NoticeRecord;
import app.pinplus.GattStatus;
import app.pinplus.PinPlusConstants;
import app.supervisor.Checks;
import app.supervisor.ClientSupervisor;
import app.supervisor.ConnectionConfig;
import app.supervisor.ServiceConnectionRecord;

import com.google.android.gms.internal.mlkit_vision_barcode.C0_2;
import com.fenvevo.reader.core.model.ReaderParameters;
import com.fenvevo.reader.core.pinplus.transport.BtSmartReceiver;
import com.fenvevo.reader.core.pinplus.transport.BtSmartStackProtector;

import j$.util.Objects;

import java.util.Iterator;
import java.util.UUID;

public final class GattEventHandler implements Handler.Callback {
    /**
     * Selects the branch in handleMessage: 0 for GATT events, 1 for notice removal, and any other
     * value for service-connection messages. The owner must match, because each branch casts it.
     */
    public final int type;
    /**
     * Cast per type to BtSmartReceiver, NoticeManager or ClientSupervisor; a mismatch throws
     * ClassCastException when the first message arrives.
     */
    public final Object owner;

    public GattEventHandler(Object obj, int i) {
        this.type = i;
        this.owner = obj;
    }

    /**
     * Handles only message 0; returning false lets the Handler fall back to its own handleMessage.
     * Under the manager's lock, the record is cancelled, with argument 2, only while it is still
     * current or next. A message for a record that has since been replaced therefore does nothing
     * but still returns true.
     */
    private final boolean handleRemoval(Message message) {
        if (message.what != 0) {
            return false;
        }
        NoticeManager manager = (NoticeManager) this.owner;
        NoticeRecord record = (NoticeRecord) message.obj;
        synchronized (manager.lock) {
            if (manager.current == record || manager.next == record) {
                manager.cancel(record, 2);
            }
        }
        return true;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0:
                // Every GATT branch casts this listener to BtSmartStackProtector. Below, its c is
                // used as the ActionQueue, e as the worker Handler and b as the callback wrapping
                // the BluetoothTransport.
                GattEventListener listener = ((BtSmartReceiver) this.owner).b;
                switch (message.what) {
                    case 1:
                        // Event 1 is a connection state change. The new state is stored in h
                        // before any branching, which is the value ActionQueue.processNext tests.
                        StateOperation stateOperation = (StateOperation) message.obj;
                        BluetoothGatt bluetoothGatt = stateOperation.gatt;
                        stateOperation.status.getClass();
                        int state = stateOperation.state;
                        BtSmartStackProtector stateProtector = (BtSmartStackProtector) listener;
                        TransportCallback stateCallback = stateProtector.b;
                        GattStatus.connectionStateName(state);
                        stateProtector.h = state;
                        // On state 2 (connected), the gatt is kept in g and a new worker thread
                        // with a GattMessageHandler is created, so later GATT requests run on that
                        // thread. MTU negotiation then starts unless the transport is already
                        // closed.
                        if (state == 2) {
                            stateProtector.g = bluetoothGatt;
                            HandlerThread workerThread = new HandlerThread("BtSmart-Worker");
                            workerThread.start();
                            BluetoothGatt connectedGatt = stateProtector.g;
                            ScanAdapter sessionAdapter = new ScanAdapter(stateProtector, 18);
                            GattMessageHandler messageHandler = new GattMessageHandler(connectedGatt, sessionAdapter);
                            Looper looper = workerThread.getLooper();
                            // Requests sent through e run in messageHandler on the worker looper.
                            // The ScanAdapter receives releaseSession when the stack refuses a
                            // request.
                            stateProtector.e = new Handler(looper, messageHandler);
                            BluetoothTransport connectedTransport = (BluetoothTransport) ((CallbackBridge) stateCallback).target;
                            if (connectedTransport.isClosed()) {
                                break;
                            }
                            connectedTransport.negotiateMtu();
                            break;
                        }
                        // On state 0, queued actions are dropped before the transport is cleaned
                        // up, so none of them is started later. The listener then hears of the
                        // disconnect. A closed transport is left as it is.
                        if (state == 0) {
                            stateProtector.c.clear();
                            BluetoothTransport disconnectedTransport = (BluetoothTransport) ((CallbackBridge) stateCallback).target;
                            if (disconnectedTransport.isClosed()) {
                                break;
                            }
                            disconnectedTransport.cleanup();
                            disconnectedTransport.listener.onTransportDisconnected();
                        }
                        break;
                    // Event 2 reports service discovery. It clears the running slot but does not
                    // call processNext. With status 0 it picks a service and passes it to
                    // onServiceDiscovered; any other status goes to onFailure.
                    case 2:
                        GattOperation gattOperation = (GattOperation) message.obj;
                        BluetoothGatt bluetoothGatt2 = gattOperation.gatt;
                        int intValue = gattOperation.status.intValue();
                        BtSmartStackProtector btSmartStackProtector = (BtSmartStackProtector) listener;
                        TransportCallback callback = btSmartStackProtector.b;
                        btSmartStackProtector.c.clearCurrent();
                        if (intValue == 0) {
                            BluetoothTransport bluetoothTransport = (BluetoothTransport) ((CallbackBridge) callback).target;
                            if (!bluetoothTransport.isClosed()) {
                                BluetoothGatt bluetoothGatt3 = bluetoothTransport.stackProtector.g;
                                // Candidate UUIDs from getCommandQueue() are tried in order
                                // against the discovered services. Example: with candidates [A, B]
                                // where only B exists, getService(A) returns null, the loop moves
                                // on, and B is chosen. If no candidate matches, handleFailure runs
                                // and the method returns true straight away.
                                Iterator it = bluetoothTransport.getCommandQueue().iterator();
                                UUID uuid;
                                // Take the first advertised service UUID that the device offers
                                do {
                                    if (!it.hasNext()) {
                                        Logger2.error("'Discovery failed: No card reader service found");
                                        bluetoothTransport.handleFailure();
                                        return true;
                                    }
                                    uuid = (UUID) it.next();
                                } while (bluetoothTransport.stackProtector.g.getService(uuid) == null);
                                Objects.toString(uuid);
                                BluetoothGattService service = bluetoothGatt3.getService(uuid);
                                bluetoothTransport.serviceUuid = service.getUuid();
                                bluetoothTransport.onServiceDiscovered(service);
                            }
                        } else {
                            Logger2.error(C0_2.a("Discovery failed! Status code:").append(GattStatus.statusName(intValue)).toString());
                            ((CallbackBridge) callback).onFailure();
                        }
                        break;
                    // Event 3 reports a characteristic read. The slot is cleared first, and on
                    // success the only further step is starting the next queued action.
                    case 3:
                        CharacteristicOperation characteristicOperation = (CharacteristicOperation) message.obj;
                        BluetoothGatt bluetoothGatt4 = characteristicOperation.gatt;
                        int intValue2 = characteristicOperation.status.intValue();
                        byte[] value = characteristicOperation.value;
                        BtSmartStackProtector btSmartStackProtector2 = (BtSmartStackProtector) listener;
                        TransportCallback callback2 = btSmartStackProtector2.b;
                        ActionQueue actionQueue = btSmartStackProtector2.c;
                        actionQueue.clearCurrent();
                        // A nonzero status reports failure without calling processNext, so any
                        // remaining queued actions wait until something else calls processNext.
                        if (intValue2 != 0) {
                            Logger2.error(C0_2.a("Error reading characteristic! Status code: ").append(GattStatus.statusName(intValue2)).toString());
                            ((CallbackBridge) callback2).onFailure();
                        } else {
                            HexCodec.encodeHex(value);
                            actionQueue.processNext();
                            callback2.getClass();
                        }
                        break;
                    // Event 4 reports a finished characteristic write. It uses the same slot
                    // handling as a read, followed by transport bookkeeping.
                    case 4:
                        CharacteristicOperation characteristicOperation2 = (CharacteristicOperation) message.obj;
                        BluetoothGatt bluetoothGatt5 = characteristicOperation2.gatt;
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = characteristicOperation2.characteristic;
                        int intValue3 = characteristicOperation2.status.intValue();
                        byte[] value2 = characteristicOperation2.value;
                        BtSmartStackProtector btSmartStackProtector3 = (BtSmartStackProtector) listener;
                        TransportCallback callback3 = btSmartStackProtector3.b;
                        ActionQueue actionQueue2 = btSmartStackProtector3.c;
                        actionQueue2.clearCurrent();
                        if (intValue3 != 0) {
                            Logger2.error(C0_2.a("Error writing characteristic! Status code ").append(GattStatus.statusName(intValue3)).toString());
                            ((CallbackBridge) callback3).onFailure();
                        } else {
                            bluetoothGattCharacteristic.getUuid();
                            HexCodec.encodeHex(value2);
                            // The next action is started before the bookkeeping below, so a
                            // following queued write may already be posted when onMessageSent
                            // fires.
                            actionQueue2.processNext();
                            BluetoothTransport bluetoothTransport3 = (BluetoothTransport) ((CallbackBridge) callback3).target;
                            if (!bluetoothTransport3.isClosed()) {
                                // Only writes to writeCharacteristic count down pendingWriteCount.
                                // Writes to any other characteristic end here without touching the
                                // counter.
                                if (!bluetoothGattCharacteristic.equals(bluetoothTransport3.writeCharacteristic)) {
                                    if (bluetoothGattCharacteristic.equals(bluetoothTransport3.commandCharacteristic) && bluetoothTransport3.parameters.e) {
                                    }
                                    break;
                                } else {
                                    // onMessageSent fires only when the count reaches exactly 0.
                                    // Example: starting from 3, the first two callbacks leave 2
                                    // and then 1, and the third reaches 0 and fires it once.
                                    int i = bluetoothTransport3.pendingWriteCount - 1;
                                    bluetoothTransport3.pendingWriteCount = i;
                                    if (i == 0) {
                                        bluetoothTransport3.listener.onMessageSent();
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    // Event 5 delivers an incoming characteristic value and carries no checked
                    // status. It still clears the slot and calls processNext, then routes the
                    // bytes by characteristic.
                    case 5:
                        CharacteristicOperation characteristicOperation3 = (CharacteristicOperation) message.obj;
                        BluetoothGatt bluetoothGatt6 = characteristicOperation3.gatt;
                        BluetoothGattCharacteristic bluetoothGattCharacteristic2 = characteristicOperation3.characteristic;
                        byte[] value3 = characteristicOperation3.value;
                        BtSmartStackProtector btSmartStackProtector4 = (BtSmartStackProtector) listener;
                        btSmartStackProtector4.getClass();
                        bluetoothGattCharacteristic2.getUuid();
                        HexCodec.encodeHex(value3);
                        ActionQueue actionQueue3 = btSmartStackProtector4.c;
                        actionQueue3.clearCurrent();
                        actionQueue3.processNext();
                        BluetoothTransport bluetoothTransport4 = (BluetoothTransport) ((CallbackBridge) btSmartStackProtector4.b).target;
                        ReaderParameters readerParameters = bluetoothTransport4.parameters;
                        if (!bluetoothTransport4.isClosed()) {
                            // Values from statusCharacteristic drive the wake and sleep logic, and
                            // values from notifyCharacteristic are appended to buffer. Values from
                            // any other characteristic are ignored.
                            if (!bluetoothGattCharacteristic2.equals(bluetoothTransport4.statusCharacteristic)) {
                                if (bluetoothGattCharacteristic2.equals(bluetoothTransport4.notifyCharacteristic)) {
                                    bluetoothTransport4.buffer.append(value3);
                                    break;
                                }
                            } else {
                                TransportListener transportListener = bluetoothTransport4.listener;
                                // The first byte becomes commandCode. An empty value would throw
                                // ArrayIndexOutOfBoundsException here.
                                bluetoothTransport4.commandCode = Byte.valueOf(value3[0]);
                                HexCodec.encodeHex(value3);
                                // Codes 48 and 51 form one group and 49 and 52 another; any other
                                // code changes nothing.
                                if (bluetoothTransport4.commandCode.byteValue() != 48 && bluetoothTransport4.commandCode.byteValue() != 51) {
                                    // For 49 or 52 while neither linkAlive nor readerAwake is set,
                                    // readerAwake is set first, so a repeated notification does
                                    // not run this wake-up step twice. The listener is then told
                                    // that the reader is not sleeping.
                                    if ((bluetoothTransport4.commandCode.byteValue() == 49 || bluetoothTransport4.commandCode.byteValue() == 52) && !bluetoothTransport4.linkAlive && !bluetoothTransport4.readerAwake) {
                                        bluetoothTransport4.readerAwake = true;
                                        Handler handler = bluetoothTransport4.timeoutHandler;
                                        transportListener.onReaderSleeping(false);
                                        boolean readerFlag = readerParameters.e;
                                        // Code 49 takes the delayed bonding path when the reader's
                                        // service UUID needs bonding or parameters.e or
                                        // parameters.f is set: pending timeouts are removed, and
                                        // ReaderTimeoutTask type 1 runs after 2000 ms. Every other
                                        // case enables notifications on notifyCharacteristic at
                                        // once.
                                        if (bluetoothTransport4.commandCode.byteValue() == 49 && (BondingPolicy.requiresBonding(readerParameters.h) || readerParameters.e || readerParameters.f)) {
                                            handler.removeCallbacksAndMessages(null);
                                            handler.postDelayed(new ReaderTimeoutTask(bluetoothTransport4, 1), 2000L);
                                            break;
                                        } else {
                                            handler.removeCallbacksAndMessages(null);
                                            bluetoothTransport4.enableNotifications(bluetoothTransport4.notifyCharacteristic);
                                            break;
                                        }
                                    }
                                } else if (!bluetoothTransport4.linkAlive && !bluetoothTransport4.readerAwake) {
                                    // For 48 or 51 while neither flag is set, a command is sent.
                                    bluetoothTransport4.sendCommand();
                                } else {
                                    UUID uuid2 = readerParameters.h;
                                    if (PinPlusConstants.SLEEPING_READER_SERVICE.equals(uuid2) || PinPlusConstants.SLEEPING_READER_SERVICE_ALT.equals(uuid2)) {
                                        transportListener.onReaderSleeping(true);
                                        bluetoothTransport4.linkAlive = false;
                                        bluetoothTransport4.readerAwake = false;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    // Event 6 reports a descriptor read and follows the same steps as event 3:
                    // clear the slot, report failure, or start the next action.
                    case 6:
                        DescriptorOperation descriptorOperation = (DescriptorOperation) message.obj;
                        BluetoothGatt bluetoothGatt7 = descriptorOperation.gatt;
                        int intValue4 = descriptorOperation.status.intValue();
                        byte[] value4 = descriptorOperation.value;
                        BtSmartStackProtector btSmartStackProtector5 = (BtSmartStackProtector) listener;
                        TransportCallback callback4 = btSmartStackProtector5.b;
                        ActionQueue actionQueue4 = btSmartStackProtector5.c;
                        actionQueue4.clearCurrent();
                        if (intValue4 != 0) {
                            Logger2.error(C0_2.a("Error reading mDescriptor! Status code: ").append(GattStatus.statusName(intValue4)).toString());
                            ((CallbackBridge) callback4).onFailure();
                        } else {
                            HexCodec.encodeHex(value4);
                            actionQueue4.processNext();
                            callback4.getClass();
                        }
                        break;
                    // Event 7 reports a finished descriptor write. After the usual slot handling,
                    // it can mark the link as up.
                    case 7:
                        DescriptorOperation descriptorOperation2 = (DescriptorOperation) message.obj;
                        BluetoothGatt bluetoothGatt8 = descriptorOperation2.gatt;
                        BluetoothGattDescriptor bluetoothGattDescriptor = descriptorOperation2.descriptor;
                        int intValue5 = descriptorOperation2.status.intValue();
                        byte[] value5 = descriptorOperation2.value;
                        BtSmartStackProtector btSmartStackProtector6 = (BtSmartStackProtector) listener;
                        TransportCallback callback5 = btSmartStackProtector6.b;
                        ActionQueue actionQueue5 = btSmartStackProtector6.c;
                        actionQueue5.clearCurrent();
                        if (intValue5 != 0) {
                            Logger2.error(C0_2.a("Error writing descriptor! Status code ").append(GattStatus.statusName(intValue5)).toString());
                            ((CallbackBridge) callback5).onFailure();
                        } else {
                            HexCodec.encodeHex(value5);
                            actionQueue5.processNext();
                            BluetoothTransport bluetoothTransport6 = (BluetoothTransport) ((CallbackBridge) callback5).target;
                            // The link counts as up only after a successful write to the 0x2902
                            // Client Characteristic Configuration descriptor of
                            // notifyCharacteristic, the standard notification switch. Setting
                            // linkAlive makes later 49 or 52 codes be ignored until a sleep resets
                            // the flags.
                            if (!bluetoothTransport6.isClosed() && bluetoothGattDescriptor.getCharacteristic().equals(bluetoothTransport6.notifyCharacteristic) && bluetoothGattDescriptor.getUuid().equals(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))) {
                                bluetoothTransport6.readerAwake = false;
                                bluetoothTransport6.linkAlive = true;
                                bluetoothTransport6.onReaderAwake();
                            }
                        }
                        break;
                    // Event 8 does not check its status; it always clears the slot and starts the
                    // next action.
                    case 8:
                        GattOperation gattOperation2 = (GattOperation) message.obj;
                        BluetoothGatt bluetoothGatt9 = gattOperation2.gatt;
                        gattOperation2.status.getClass();
                        BtSmartStackProtector btSmartStackProtector7 = (BtSmartStackProtector) listener;
                        btSmartStackProtector7.c.clearCurrent();
                        btSmartStackProtector7.c.processNext();
                        break;
                    // Event 9 is the MTU result. largeMtu records whether it succeeded, and
                    // service discovery (worker message 10) is requested in either case, so a
                    // failed MTU request does not stall the connection.
                    case 9:
                        GattOperation gattOperation3 = (GattOperation) message.obj;
                        BluetoothTransport bluetoothTransport7 = (BluetoothTransport) ((CallbackBridge) ((BtSmartStackProtector) listener).b).target;
                        bluetoothTransport7.largeMtu = gattOperation3.status.intValue() == 0;
                        bluetoothTransport7.stackProtector.e.obtainMessage(10).sendToTarget();
                        break;
                    default:
                        throw new IllegalArgumentException(C0_2.a("Unknown message type").append(message.what).toString());
                }
                return true;
            case 1:
                return handleRemoval(message);
            default:
                // Code 1 is a bind timeout and code 0 an unbind check. Any other code returns
                // false, so the Handler's own handleMessage runs.
                int i2 = message.what;
                if (i2 != 0) {
                    if (i2 != 1) {
                        return false;
                    }
                    // The connections map is locked for the whole step, so the lookup and any
                    // change happen together with respect to other code using the same lock.
                    synchronized (((ClientSupervisor) this.owner).connections) {
                        ConnectionConfig config = (ConnectionConfig) message.obj;
                        ServiceConnectionRecord record = (ServiceConnectionRecord) ((ClientSupervisor) this.owner).connections.get(config);
                        // Acts only if the record still exists and is in state 3, so a timeout
                        // arriving after the record changed state or was removed does nothing.
                        if (record != null && record.state == 3) {
                            String valueOf = String.valueOf(config);
                            Exception exc = new Exception();
                            Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback ".concat(valueOf), exc);
                            ComponentName componentName = record.componentName;
                            if (componentName == null) {
                                config.getClass();
                                componentName = null;
                            }
                            // Without a stored component name, one is built from the config's
                            // package name with the class name "unknown". The package name is
                            // first passed to Checks.checkNotNull.
                            if (componentName == null) {
                                String str = config.packageName;
                                Checks.checkNotNull(str);
                                componentName = new ComponentName(str, "unknown");
                            }
                            // After the timeout, the record goes through its disconnect handling
                            // as if the service had dropped.
                            record.onServiceDisconnected(componentName);
                        }
                    }
                } else {
                    synchronized (((ClientSupervisor) this.owner).connections) {
                        ConnectionConfig config2 = (ConnectionConfig) message.obj;
                        ServiceConnectionRecord record2 = (ServiceConnectionRecord) ((ClientSupervisor) this.owner).connections.get(config2);
                        // Acts only on a record that still exists and has no clients. If it is
                        // bound, its pending timeout (message 1 for the same config) is removed,
                        // the service is unbound and state becomes 2. The record is then removed
                        // from the map whether or not it was bound.
                        if (record2 != null && record2.clients.isEmpty()) {
                            if (record2.bound) {
                                record2.supervisor.handler.removeMessages(1, record2.config);
                                ClientSupervisor supervisor = record2.supervisor;
                                supervisor.tracker.unbindService(supervisor.context, record2);
                                record2.bound = false;
                                record2.state = 2;
                            }
                            ((ClientSupervisor) this.owner).connections.remove(config2);
                        }
                    }
                }
                return true;
        }
    }
}
