/*
 * ConnectionManager variant whose run loop first waits for service.g.f() to return a name. It then
 * waits for hasUsbCompanion to report true, starts the queue and socket threads, and stops them
 * again. This repeats until a cancel is seen, or an idle flag or interrupt throws. cancel also
 * closes the USB connection and interrupts the thread. The finally block closes the port and stops
 * the children on every exit.
 */
package app.bridge;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import app.usb.UsbDeviceQuery;

import com.alnolix.pclservice.BluetoothService;
import com.alnolix.pclutilities.c_2;
import com.alnolix.pclutilities.PclLog;
import com.alnolix.pclutilities.PclUtilities;
import com.alnolix.pclutilities.o_2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class UsbConnectionThread extends ConnectionManager {
    /**
     * Static, so these locks are shared by every instance.
     */
    public static final Object      writeLock       = new Object();
    public static final Object      portLock        = new Object();
    public UsbDeviceConnection connection;
    public UsbManager          usbManager;

    //-----------------------------------------------------------------------------
    public UsbConnectionThread(BluetoothService service) {
        super(service);
    }

    //-----------------------------------------------------------------------------
    @Override
    public final void cancel() {
        // super.cancel only sets the flag. The interrupt wakes run from any of its one-second
        // sleeps.
        super.cancel();
        closeUsbPort();
        interrupt();
    }

    //-----------------------------------------------------------------------------
    @Override
    public final void closeConnection() {
        closeUsbPort();
    }

    //-----------------------------------------------------------------------------
    public final void closeUsbPort() {
        PclLog.f("PCLSERVICELIB_2.22.00", "UsbThread: closeUsbSerialPort");
        // Entering and leaving both locks waits until any thread inside a block on them has left,
        // and only then is the connection closed.
        synchronized (portLock) {
            synchronized (writeLock) {
            }
        }
        if (connection != null)
            connection.close();
    }

    //-----------------------------------------------------------------------------
    public final boolean hasUsbCompanion() throws InterruptedException {

        boolean companionConnected = false;
        // A null service.g gives false without any query.
        PclUtilities pclUtilities = service.g;
        if ((pclUtilities != null)) {
            UsbManager usbManager = pclUtilities.f;
            PclLog.debug("PCLUTIL_2.22.00", "getUsbCompanions");
            Set<o_2> usbCompanions;
            // Without a UsbManager the set stays null and the result is false.
            if (usbManager != null) {
                usbCompanions = new HashSet<>();
                pclUtilities.f();
                Iterator iterator = new UsbDeviceQuery(PclUtilities.j, 19).listDevices(usbManager).iterator();
                if (iterator.hasNext()) {
                    // Any listed entry fails the cast to a companion entry
                    iterator.next().getClass();
                    throw new ClassCastException();
                }
            } else {
                usbCompanions = null;
            }
            // Throws if the thread is idle or interrupted, which ends the wait loop in run by
            // exception.
            checkIdleInterrupt(new InterruptedException());
            if (usbCompanions != null) {
                // True as soon as any entry's b() returns true.
                for (o_2 companion : usbCompanions) {
                    if (companion.b()) {
                        companionConnected = true;
                        break;
                    }
                }
            }
        }
        return companionConnected;
    }

    //-----------------------------------------------------------------------------
    @Override
    public final void run() {

        PclLog.debug("PCLSERVICELIB_2.22.00", "UsbThread: Started");

        String comName = "";
        try {
            // checkIdleInterrupt throws when idle or interrupted and otherwise returns cancelled,
            // so a cancel ends this loop only at the next check.
            while (!checkIdleInterrupt(new InterruptedException())) {
                PclUtilities pclUtilities;
                // Polls every second while service.g exists and f() returns null. If service.g is
                // null, the wait ends at once and comName keeps its previous value.
                while ((pclUtilities = service.g) != null &&
                        ((comName = pclUtilities.f() ) == null) &&
                        !checkIdleInterrupt(new InterruptedException())) {
                    Thread.sleep(1000);
                }
                PclLog.d(c_2.INF, "PCLSERVICELIB_2.22.00", "UsbThread: Activated companion = " + comName);

                // Polls every second until a companion is reported. A cancel ends the wait and
                // leads to the check below.
                while (!hasUsbCompanion() &&
                        !checkIdleInterrupt(new InterruptedException())) {
                    Thread.sleep(1000);
                }
                PclLog.d(c_2.INF, "PCLSERVICELIB_2.22.00", "UsbThread: Activated companion is plugged!");

                PclLog.b("PCLSERVICELIB_2.22.00", "UsbThread: connect device is null!");

                // A cancel seen here skips startThreads, and the continue returns to the outer
                // check, which then ends the loop.
                if (checkIdleInterrupt(new InterruptedException())) {
                    PclLog.b("PCLSERVICELIB_2.22.00", "UsbThread: connect failed!");
                    Thread.sleep(1000);
                    continue;
                }

                // Blocks until all three children have signalled start.
                startThreads();

                // Throws if the thread was interrupted, which skips stopThreads below and leaves
                // cleanup to finally.
                checkCancelInterrupt(new InterruptedException());

                PclLog.f("PCLSERVICELIB_2.22.00", "UsbThread: After Running && Connected");

                stopThreads();
            }

        } catch (InterruptedException ex) {
            PclLog.c("PCLSERVICELIB_2.22.00", ex);
        } finally {
            // stopThreads skips any child that is null or already dead, so it also works when no
            // child was started.
            closeUsbPort();
            stopThreads();
            PclLog.debug("PCLSERVICELIB_2.22.00", "UsbThread: Ended");
        }
    }

    //-----------------------------------------------------------------------------
    @Override
    public final void write(byte[] data) {
        synchronized (writeLock) {
        }
    }
}
