/*
 * Base for card reader devices, holding their identity, lifecycle state, listener and manager
 * reference, while subclasses report availability and device info. stop first detaches the
 * listener, then releases the PinPlus worker thread and adapter. It marks the device stopped only
 * if a thread was present.
 */
package app.reader;

import com.fenvevo.reader.core.CardReaderManager;
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice;
import com.fenvevo.reader.core.Devices.PinPlusReaderThread;
import com.fenvevo.reader.core.model.CardReaderDeviceInfo;
import com.fenvevo.reader.core.pinplus.PinPlusAdapter;

public abstract class ReaderDevice {

    public DeviceIdentity deviceId;
    public ReaderState state;
    public ReaderDeviceListener listener;
    public boolean stopping;

    public CardReaderManager cardReaderManager;


    public abstract boolean isAvailable();

    public abstract CardReaderDeviceInfo getDeviceInfo();


    public final void stop() {
        // Cleared first, so any callback that reads the listener during teardown finds null.
        this.listener = null;
        // The cast is unconditional, so calling stop on any subclass other than
        // PinPlusReaderDevice throws ClassCastException.
        PinPlusReaderDevice pinPlusReaderDevice = ((PinPlusReaderDevice) this);
        // True when a worker thread is present. The same flag later decides whether the state
        // becomes STATE_STOPPED.
        boolean awakeThreadIsStopped = pinPlusReaderDevice.f != null;
        if (awakeThreadIsStopped) {
            PinPlusReaderThread pinPlusReaderThread = pinPlusReaderDevice.f;
            pinPlusReaderThread.e = true;
            // Each reference is set to null after it is released, so a second stop finds nothing
            // left to release.
            pinPlusReaderDevice.f = null;
        }
        if (pinPlusReaderDevice.g != null) {
            PinPlusAdapter pinPlusAdapter = pinPlusReaderDevice.g;
            pinPlusAdapter.c.j();
            pinPlusReaderDevice.g = null;
        }
        // With no thread present, the state is left unchanged even if an adapter was released.
        if (awakeThreadIsStopped) {
            this.state = ReaderState.STATE_STOPPED;
        }
    }
}
