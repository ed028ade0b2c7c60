/*
 * Keeps one RFCOMM connection to a printer and sends it bytes. connect starts a ConnectThread that
 * opens the socket off the caller's thread; on success it passes the socket to connected, which
 * keeps the output stream and reports the device name and the new state to the handler. A later
 * connect or stop replaces or clears mConnectThread, and a finishing thread checks it is still
 * current before it uses or reports its result.
 */
package zennonex.si.spletsispos.escpos;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The serial-port (SPP) connection to a Bluetooth printer. It reports to the handler: 1 state
 * change (arg1: 0 none, 1 listen, 2 connecting, 3 connected), 4 device name ("device_name"),
 * 5 toast ("toast"), 6 connection lost, 7 unable to connect. BT is the one shared service.
 */
@SuppressLint("MissingPermission")
public class BluetoothService {

    private static final String TAG = "BluetoothService";

    /**
     * Service record the socket is opened against in ConnectThread.run.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * Not assigned anywhere in this class.
     */
    public static BluetoothService BT;

    private final Handler mHandler;
    /**
     * Guarded by this instance's lock; every read and write of it is in a synchronized method or
     * block.
     */
    private int mState = STATE_NONE;
    /**
     * Last device passed to connect; stop and a lost connection keep it, so start can reconnect to
     * it.
     */
    private BluetoothDevice mDevice;
    /**
     * The attempt in progress; connect replaces it, and closeSocket and connected clear it, which
     * makes an older thread discard its result.
     */
    private ConnectThread mConnectThread;
    private BluetoothSocket mSocket;
    private OutputStream mOutStream;

    public BluetoothService(Context context, Handler handler) {
        mHandler = handler;
    }

    private synchronized void setState(int state) {
        mState = state;
        // Message 1 carries the new state in arg1; arg2 is always -1.
        mHandler.obtainMessage(1, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Connects again to the last device, or waits for one.
     */
    public synchronized void start() {
        // With no earlier device it only reports STATE_LISTEN; no server socket is opened.
        if (mDevice != null) {
            connect(mDevice);
        } else {
            setState(STATE_LISTEN);
        }
    }

    public synchronized void connect(BluetoothDevice device) {
        // A thread still connecting is not interrupted, but it will find mConnectThread changed
        // and close its own socket.
        closeSocket();
        mDevice = device;
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        // The state is set after the thread starts, but the thread needs this lock to report
        // success or failure, so CONNECTING always reaches the handler before CONNECTED or message
        // 7.
        setState(STATE_CONNECTING);
    }

    /**
     * Called from ConnectThread with the lock held; if getOutputStream throws, the thread's catch
     * block closes the socket and reports message 7.
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) throws IOException {
        mSocket = socket;
        mOutStream = socket.getOutputStream();
        mConnectThread = null;
        // Sent before the CONNECTED state change, so the name is already known when the handler
        // sees state 3.
        Message msg = mHandler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        closeSocket();
        setState(STATE_NONE);
    }

    /**
     * Every caller holds the lock (connect, stop and write's catch block); clearing mConnectThread
     * makes a thread still connecting close its socket instead of installing it.
     */
    private void closeSocket() {
        mConnectThread = null;
        mOutStream = null;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close", e);
            }
            mSocket = null;
        }
    }

    /**
     * Sends the bytes when connected; a failed write reports the connection lost.
     */
    public void write(byte[] out) {
        OutputStream stream;
        // State and stream are read together under the lock, but the write runs outside it, so a
        // blocking write does not hold up getState, connect or stop.
        synchronized (this) {
            // Writes made while not connected, including during CONNECTING, are dropped without
            // any message.
            if (mState != STATE_CONNECTED) {
                return;
            }
            stream = mOutStream;
        }
        try {
            stream.write(out);
        } catch (IOException e) {
            Log.e(TAG, "write", e);
            synchronized (this) {
                // The state is set directly rather than through setState, so the handler gets
                // message 6 but no state-change message.
                closeSocket();
                mState = STATE_NONE;
            }
            mHandler.obtainMessage(6).sendToTarget();
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                synchronized (BluetoothService.this) {
                    // A newer connect or a stop replaced or cleared mConnectThread while this
                    // socket was connecting, so the socket is closed and nothing is reported.
                    if (mConnectThread != this) {
                        socket.close();
                        return;
                    }
                    connected(socket, device);
                }
            } catch (Exception e) {
                Log.e(TAG, "connect", e);
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
                synchronized (BluetoothService.this) {
                    // A superseded attempt fails silently so that it cannot overwrite the state of
                    // the newer one.
                    if (mConnectThread != this) {
                        return;
                    }
                    // Set directly, so message 7 goes out without a state-change message.
                    mState = STATE_NONE;
                }
                mHandler.obtainMessage(7).sendToTarget();
            }
        }
    }
}
