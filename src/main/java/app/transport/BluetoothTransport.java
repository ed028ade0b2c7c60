/*
 * Drives a Bluetooth LE GATT link to a card reader. The constructor starts the connection, and
 * writes, pings and notification setup are queued as operations on the stack protector's command
 * queue. Outgoing messages pass through encode and are split into MTU-sized fragments; incoming
 * bytes pass through decode and BaseMessage parsing before reaching the listener. Subclasses
 * supply setup, service handling, the ping command and optional encode/decode. Close,
 * handleFailure and disconnect share the connection state held by the stack protector, and close
 * tears down at most once, so any failure after that is silent.
 */
package app.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.reader.core.CardReaderManager;
import com.fenvevo.reader.core.model.ReaderParameters;
import com.fenvevo.reader.core.pinplus.transport.BtSmartReceiver;
import com.fenvevo.reader.core.pinplus.transport.BtSmartStackProtector;

import analytics.AnalyticsEvent;
import app.codec2.HexCodec;
import constants.PinPlusConstants;
import device.UuidChecks;
import events.StackEventHandler;
import logging.Logger;
import result.BaseMessage;
import result.ProtocolException2;
import session.ReceiveBuffer;
import session.SessionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BluetoothTransport implements ReaderTransport, SessionListener {

    public final Context context;
    public final TransportListener listener;
    public final ReaderParameters parameters;
    public final Handler timeoutHandler;
    public final Handler callbackHandler;
    public final CardReaderManager readerManager;
    public final BtSmartStackProtector stackProtector;
    public BluetoothGattCharacteristic notifyCharacteristic;
    public BluetoothGattCharacteristic statusCharacteristic;
    public BluetoothGattCharacteristic commandCharacteristic;
    public BluetoothGattCharacteristic writeCharacteristic;
    public UUID serviceUuid;
    /**
     * Cleared by close; onReaderAwake treats a false value as a lost link and fails the transport.
     */
    public boolean linkAlive;
    public boolean readerAwake;
    /**
     * sendCommand unboxes this, so it must be set before ping; close resets it to null.
     */
    public Byte commandCode;
    /**
     * Reset at the start of every connected write, before the new message is fragmented.
     */
    public ReceiveBuffer buffer;
    /**
     * Selects 244-byte instead of 20-byte write fragments, matching the 247 MTU requested in
     * negotiateMtu (or the default 23) less the 3-byte ATT header.
     */
    public boolean largeMtu;
    /**
     * Set by the first 128/1/65528 message after a write and cleared by write, so only one such
     * message per write reaches the listener.
     */
    public boolean wakeupAcked;
    public final RemoteConfig remoteConfig;
    /**
     * Becomes true exactly once, in close; it guards both close and handleFailure against running
     * twice.
     */
    public final AtomicBoolean disconnectedFlag = new AtomicBoolean();
    public PairingReceiver bluetoothReceiver;
    /**
     * Number of fragments queued by the last write; a non-zero value at the next write makes it
     * drop the queued operations first.
     */
    public int pendingWriteCount = 0;

    public BluetoothTransport(final Context context,
                              final TransportListener listener,
                              final ReaderParameters readerParams,
                              final RemoteConfig remoteConfig, CardReaderManager readerManager) {
        new TransportRunnable(this, 2);
        this.context = context;
        this.listener = listener;
        parameters = readerParams;
        timeoutHandler = new Handler();
        callbackHandler = new Handler();
        this.remoteConfig = remoteConfig;
        this.readerManager = readerManager;
        stackProtector = new BtSmartStackProtector(
                context, new StackEventHandler(this, 17), remoteConfig, readerManager);
        // initialize runs inside this constructor, before any subclass constructor body or field
        // initializer, so overrides cannot rely on their own fields being set yet.
        initialize();

        final Map<String, String> params = new HashMap<>();
        final long start = System.currentTimeMillis();

        final String address = readerParams.address;
        final BluetoothAdapter bluetoothAdapter = stackProtector.bluetoothAdapter;
        if (bluetoothAdapter != null && address != null) {
            // A GATT already held by the stack protector means a connection exists, and a second
            // one is refused by throwing.
            if (stackProtector.gatt != null) {
                throw new RuntimeException("BluetoothGATT not null");
            }
            final BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(address);
            if (remoteDevice != null) {
                // State 1 is stored before connectGatt; disconnect and close only act on states
                // other than 0 and 3.
                stackProtector.connectionState = 1;
                remoteDevice.toString();
                // autoConnect is false, so a direct connection is attempted; results arrive
                // through gattReceiver.
                remoteDevice.connectGatt(stackProtector.context, false, stackProtector.gattReceiver);
                params.put("bt_cycle", "call_to_gatt");
                params.put("success", "true");
                readerManager.eventTracker.track(new AnalyticsEvent(params));
                return;
            }
            Logger.warn("Device not found. Unable to connect.");
        }
        // Reached when the adapter, address or device is missing: handleFailure closes the
        // transport and reports a fatal error to the listener while still inside the constructor,
        // then a failed analytics event is tracked.
        handleFailure();

        params.put("bt_cycle", "call_to_gatt");
        params.put("success", "false");
        readerManager.eventTracker.track(new AnalyticsEvent(params));
    }


    /**
     * Called from the constructor before the GATT connection starts.
     */
    public abstract void initialize();

    public abstract void onServiceDiscovered(BluetoothGattService gattService);

    /**
     * Supplies the bytes sendCommand writes to the command characteristic on every ping.
     */
    public abstract byte[] buildCommand();

    @Override
    public final void ping() {
        sendCommand();
    }

    @Override
    public final void onDataReceived(byte[] rawresponse) {
        HexCodec.encodeHex(rawresponse);

        byte[] decoded = decode(rawresponse);
        // Null or empty decode results skip parsing and fall through to be forwarded as they are.
        if (decoded != null && decoded.length != 0) {
            final BaseMessage response;
            try {
                response = new BaseMessage(decoded);
            } catch (final ProtocolException2 ex) {
                HexCodec.dumpHex(decoded);
                listener.onReceive(decoded);
                return;
            }

            // A repeated 128/1 message with status 65528 is dropped until the next write.
            if (response.moduleId == 128 && response.commandId == 1 && response.protocolStatus == 65528) {
                if (wakeupAcked) {
                    HexCodec.encodeHex(decoded);
                    return;
                }
                // First occurrence since the last write: the flag is set and the message falls
                // through to the listener below.
                wakeupAcked = true;

                HexCodec.encodeHex(decoded);
            }
        }
        HexCodec.dumpHex(decoded);
        listener.onReceive(decoded);
    }

    public abstract List getCommandQueue();

    /**
     * Default passes bytes through untouched; subclasses may override it to strip framing before
     * parsing.
     */
    public byte[] decode(byte[] responseMessage) {
        return responseMessage;
    }

    @Override
    public final synchronized void write(final byte[] message) {
        // Leftover fragments from an earlier write are discarded, together with pending worker
        // messages, so the new message is not queued behind them.
        if (this.pendingWriteCount != 0) {
            Logger.warn("Queue not empty, clearing queue");
            // clear queue
            final BtSmartStackProtector stackProtector = this.stackProtector;
            stackProtector.commandQueue.clear();
            final Handler workerHandler = stackProtector.workerHandler;
            if (workerHandler != null) {
                workerHandler.removeCallbacksAndMessages(null);
            }
            pendingWriteCount = 0;
        }
        // Re-arms the 128/1 filter in onDataReceived for the replies to this message.
        this.wakeupAcked = false;
        if (!isConnected()) {
            Logger.warn("Device not connected");
            // Writing on a dead link drops the message, closes the transport and raises a fatal
            // error, the last only if not already closed.
            this.handleFailure();
        } else {

            this.buffer.reset();
            final byte[] encoded = this.encode(message);
            // payload bytes per write
            final int mtuSize = this.largeMtu ? 244 : 20;


            ArrayList<byte[]> queue = new ArrayList<>();

            // bytes packaged in MTU fragments
            for (int fragment = 0; fragment < encoded.length; fragment += mtuSize) {
                // Example: a 50-byte encoded message with the small MTU gives fragments 0-19,
                // 20-39 and 40-49; an empty message queues nothing and leaves the count at 0.
                queue.add(Arrays.copyOfRange(encoded, fragment, Math.min(encoded.length, fragment + mtuSize)));
            }

            pendingWriteCount = queue.size();

            // Each fragment becomes its own WriteOperation on writeCharacteristic, queued in
            // order.
            for (byte[] fragment : queue) {
                stackProtector.commandQueue.enqueue(
                        new WriteOperation(stackProtector, writeCharacteristic, fragment));
            }
        }
    }

    /**
     * Default sends the message as is; any framing a subclass adds counts toward fragment sizes.
     */
    public byte[] encode(byte[] data) {
        return data;
    }

    @Override
    public final void close() {
        // compareAndSet lets only the first caller run the teardown, even across threads.
        if (disconnectedFlag.compareAndSet(false, true)) {
            if (this.bluetoothReceiver != null) {
                this.context.unregisterReceiver(this.bluetoothReceiver);
                this.bluetoothReceiver = null;
            }
            this.linkAlive = false;
            this.readerAwake = false;
            this.commandCode = null;
            // Removing all callbacks cancels the timeout runnable posted by sendCommand.
            this.timeoutHandler.removeCallbacksAndMessages(null);
            this.callbackHandler.removeCallbacksAndMessages(null);
            stackProtector.commandQueue.clear();
            if (stackProtector.workerHandler != null) {
                stackProtector.workerHandler.removeCallbacksAndMessages(null);
            }
            // The worker looper is quit only after its pending messages are removed.
            if (stackProtector.workerHandler != null) {
                stackProtector.workerHandler.getLooper().quit();
            }
            final BtSmartReceiver gattReceiver = stackProtector.gattReceiver;
            gattReceiver.handler.removeCallbacksAndMessages(null);
            gattReceiver.handlerThread.quit();
            gattReceiver.released = true;
            final BluetoothGatt gatt;
            if (stackProtector.bluetoothAdapter != null && (gatt = stackProtector.gatt) != null) {
                final int state = stackProtector.connectionState;
                // States 0 and 3 skip gatt.disconnect; storing 3 first keeps a later close or
                // disconnect from calling it again.
                if (state != 3 && state != 0) {
                    stackProtector.connectionState = 3;
                    gatt.disconnect();
                }
            } else {
                Logger.warn("BluetoothAdapter not initialized");
            }


            // Unless the remote flag proper_bt_disconnect is on, the GATT client is closed after a
            // 100 ms pause and the reference cleared; with the flag on, the gatt reference stays
            // set after close.
            if (!remoteConfig.boolForIdentifier("proper_bt_disconnect")) {
                SystemClock.sleep(100);
                if (stackProtector.gatt != null) {
                    stackProtector.gatt.close();
                    stackProtector.gatt = null;
                }
            }
        }
    }

    public final boolean isClosed() {
        return this.disconnectedFlag.get();
    }

    @Override
    final public void disconnect() {
        // Same guarded disconnect as in close, but queues, handlers, the receiver and
        // disconnectedFlag are left untouched.
        if (stackProtector.bluetoothAdapter != null) {
            final BluetoothGatt gatt = stackProtector.gatt;
            if (gatt != null) {
                final int state = stackProtector.connectionState;
                if (state != 3 && state != 0) {
                    stackProtector.connectionState = 3;
                    gatt.disconnect();
                }
                return;
            }
        }
        Logger.warn("BluetoothAdapter not initialized");
    }

    @Override
    final public boolean isConnected() {
        // Connected means a GATT held in state 2 plus a Bluetooth adapter that is present and
        // enabled; any missing piece logs a warning and yields false.
        if (stackProtector.gatt != null
                && (stackProtector.connectionState == 2)) {
            if (!this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth")) {
                Logger.warn("Device does not support Bluetooth");
            } else {
                final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    Logger.warn("Device supports Bluetooth, but no adapter is available. Handling like Bluetooth is not available.");
                } else {
                    if (bluetoothAdapter.isEnabled()) {
                        return true;
                    }
                    Logger.warn("Bluetooth is not enabled.");
                }

            }
        }
        return false;
    }

    public final void handleFailure() {
        Logger.debug("onCommunicationFailed()");
        // Returns early once closed, so the listener gets onFatalTransportError at most once per
        // transport.
        if (isClosed()) {
            return;
        }
        // close sets the flag before the listener is called, so a failure raised from inside that
        // callback returns early.
        close();
        this.listener.onFatalTransportError();
    }

    /**
     * Requests a 247-byte MTU only for LE_2M_DEVICE_UUID readers whose adapter supports the 2M PHY
     * and is enabled; every other case posts message 10 to the worker handler. Both paths need a
     * non-null gatt and workerHandler.
     */
    public final void negotiateMtu() {
        stackProtector.gatt.getDevice().getName();
        stackProtector.gatt.getDevice().getAddress();
        stackProtector.gatt.requestConnectionPriority(1);
        UUID mDeviceType = this.parameters.deviceType;
        if (PinPlusConstants.LE_2M_DEVICE_UUID.equals(mDeviceType)) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter.isLe2MPhySupported()
                    && bluetoothAdapter.isEnabled()
                    && bluetoothAdapter.isLe2MPhySupported()) {
                stackProtector.gatt.requestMtu(247);
                return;
            }
        }
        this.stackProtector.workerHandler.obtainMessage(10).sendToTarget();
    }

    public void onReaderAwake() {
        // A false linkAlive fails the transport instead of reporting it ready; if already closed,
        // handleFailure does nothing.
        if (!this.linkAlive) {
            Logger.debug("Transport has been disconnected while waiting for reader to wake up");
            this.handleFailure();
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        this.listener.onTransportReady();
    }

    public final void sendCommand() {
        final int defaultTimeoutMs = 3000;
        // Readers whose service is FIRST_UUID or SECOND_UUID get twice the default timeout.
        final boolean masterVersion = PinPlusConstants.FIRST_UUID.equals(serviceUuid)
                || PinPlusConstants.SECOND_UUID.equals(serviceUuid);
        final BluetoothGattCharacteristic commandCharacteristic = this.commandCharacteristic;

        stackProtector.commandQueue.enqueue(
                new WriteOperation(stackProtector, commandCharacteristic, buildCommand()));
        int timeout;
        // Unboxing commandCode throws NullPointerException when it is null, as after close.
        // Example: code 51 on a device needing a long timeout gives 5000 ms; otherwise a
        // FIRST_UUID service gives 6000 ms; anything else 3000 ms.
        if (commandCode.byteValue() == 51 &&
                UuidChecks.needsLongTimeout(this.parameters.deviceType)) {
            timeout = 5000;
        } else if (masterVersion) {
            timeout = defaultTimeoutMs * 2;
        } else {
            timeout = defaultTimeoutMs;
        }
        // Fires after the chosen delay unless close clears timeoutHandler first.
        timeoutHandler.postDelayed(new TransportRunnable(this, 0), timeout);
    }

    public final void enableNotifications(final BluetoothGattCharacteristic characteristic) {

        final CardReaderManager readerManager = this.readerManager;
        // In internal builds a missing characteristic or GATT throws; elsewhere it fails the
        // transport.
        if (characteristic == null || this.stackProtector.gatt == null) {
            Logger.warn("Characteristic can not be null");
            if (readerManager.integrationPointConfig.isInternalBuild()) {
                throw new IllegalStateException("Characteristic or Gatt can not be null. characteristic = "
                        + characteristic + ". mBtSmartStackProtector.getGatt()= "
                        + this.stackProtector.gatt);
            }
            this.handleFailure();
        } else {
            // The characteristic operation (mode 0) is queued before the descriptor check below,
            // so it is already on the queue if that check fails.
            stackProtector.commandQueue.enqueue(new NotificationOperation(stackProtector, characteristic, 0));
            // Standard Client Characteristic Configuration Descriptor; writing
            // ENABLE_NOTIFICATION_VALUE to it turns notifications on at the peer.
            final UUID clientCharacteristicDescriptor = UUID
                    .fromString("00002902-0000-1000-8000-00805f9b34fb");
            final BluetoothGattDescriptor descriptor = characteristic
                    .getDescriptor(clientCharacteristicDescriptor);
            if (descriptor == null) {

                if (readerManager.integrationPointConfig.isInternalBuild()) {
                    String debugString = "";
                    debugString = debugString.concat("characteristic = " + characteristic + "\n");
                    debugString = debugString.concat("descriptor = " + descriptor + "\n");
                    throw new IllegalStateException("Descriptor of characteristic cannot be null:\n" + debugString);
                }
                this.handleFailure();
                return;

            }
            final UUID uuid = characteristic.getUuid();


            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

            // The descriptor write (mode 1) is queued after the characteristic operation, keeping
            // their order on the command queue.
            stackProtector.commandQueue.enqueue(new NotificationOperation(stackProtector, descriptor, 1));
        }
    }
}
