/*
 * Connects the terminal over a USB serial port. The constructor registers a permission receiver,
 * takes the first driver from UsbSerialProber and that driver's first port, and asks UsbManager
 * for permission on the driver's device. When a granted broadcast arrives, the receiver finds the
 * same device in a fresh driver list and passes it to connectToDevice. startReceive hands the port
 * to an IoRunner on an executor, whose data goes to the inherited processData, and sendData writes
 * with a timeout argument of 1000. closeConnection unregisters the receiver, stops the runner and
 * closes the port, and each failure along the way is reported through onStatusChanged as an Error
 * status at percent 10.
 */
package si.zennonex.blagajna.ingenico;

import S3.ITaxService;
import S3.PrinterServiceProxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import T3.IoListener;
import T3.IoRunner;
import org.slf4j.LoggerFactory;
import org.slf4j.Logger;
import z3.UsbSerialProber;

public class POSTerminalSerial extends POSTerminal
{
    private static final String TAG = "POSTerminalSerial";
    private final Context context;
    private final int baudRate;
    private final UsbManager usbManager;
    /**
     * Only the permission receiver sets this flag, and nothing in this class clears it.
     */
    private boolean hasUsbPermission = false;
    /**
     * The constructor sets this before permission is granted, and connectToDevice replaces it with
     * the matched device's first port. It stays null when no driver was found.
     */
    private PrinterServiceProxy serialPort;
    /**
     * Holds the runner from the most recent startReceive call, which is the one closeConnection
     * stops.
     */
    private IoRunner ioManager;
    /**
     * This action ties the PendingIntent built in the constructor to the receiver's filter.
     * setPackage limits the broadcast to this app's package.
     */
    private static final String ACTION_USB_PERMISSION = "si.zennonex.blagajna.ingenico.USB_PERMISSION";

    private static final Logger log = LoggerFactory.getLogger(POSTerminalSerial.class);

    private final BroadcastReceiver usbPermissionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (ACTION_USB_PERMISSION.equals(intent.getAction()))
            {
                synchronized (this)
                {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                    {
                        if (device != null)
                        {
                            // The flag is set only when permission was granted and the broadcast
                            // carried a device. Only the entry from findAllDrivers for that device
                            // is connected.
                            hasUsbPermission = true;
                            for (ITaxService driver : UsbSerialProber.getDefaultProber().findAllDrivers(usbManager))
                            {
                                if (device.equals(driver.getDevice()))
                                {
                                    connectToDevice(driver, baudRate);
                                    break;
                                }
                            }
                        }
                    } else
                        {
                            // A denial only reports an error, and the port stays unopened. A
                            // granted broadcast without a device does nothing at all.
                            onStatusChanged(new POSTerminalStatusEventArgs("Permission denied for USB device", 10, POSState.Error, null));
                        }
                }
            }
        }
    };

    /**
     * True once a granted broadcast has arrived. This does not mean the port is open, because
     * connectToDevice can still fail after the flag is set.
     */
    public boolean isHasUsbPermission()
    {
        return hasUsbPermission;
    }

    public void sendData(byte[] data)
    {
        // The data is logged before the null check, so bytes that are then dropped still appear in
        // the log.
        Log.d(TAG, "Send: " + buffToAnsiString(data));
        // Data is dropped when no port was found; a write error becomes an error status.
        if (serialPort == null)
            return;
        try
        {
            serialPort.write(data, 1000);
        } catch (IOException e) {
            Log.e(TAG, "Error writing serial port", e);
            onStatusChanged(new POSTerminalStatusEventArgs("Port error: " + e.getMessage(), 10, POSState.Error, null));
        }
    }

    public void startReceive() {
        // The runner is given the serialPort value as it stands when this method is called.
        ioManager = new IoRunner(serialPort, new IoListener() {
            @Override
            public void onNewData(byte[] data) {
                receiveCompleted(data);
            }

            @Override
            public void onRunError(Exception e) {
                Log.e(TAG, "Runner stopped", e);
                onStatusChanged(new POSTerminalStatusEventArgs("Port error: " + e.getMessage(), 10, POSState.Error, null));
            }
        });
        // Each call starts another single-thread executor. Incoming bytes reach processData
        // through receiveCompleted, and run errors are logged and reported as an error status.
        Executors.newSingleThreadExecutor().submit(ioManager);
    }



    private void receiveCompleted(byte [] inData)
    {
        processData(inData);
    }

    /**
     * If no driver is found, the constructor reports an error status and returns without throwing,
     * and serialPort stays null. Any exception during setup, including a failed registration, is
     * logged and rethrown as POSTerminalException with the cause.
     */
    public POSTerminalSerial(Context ctx, int brate) throws POSTerminalException
    {
        context = ctx;
        baudRate = brate;
        cancelAction = false;

        try
        {
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            IntentFilter permissionFilter = new IntentFilter(ACTION_USB_PERMISSION);
            // From API 33, registration takes an export flag. RECEIVER_NOT_EXPORTED keeps other
            // apps from delivering to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                context.registerReceiver(usbPermissionReceiver, permissionFilter, Context.RECEIVER_NOT_EXPORTED);
            else
                context.registerReceiver(usbPermissionReceiver, permissionFilter);

            ArrayList<ITaxService> availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);
            if (availableDrivers.isEmpty()) {
                onStatusChanged(new POSTerminalStatusEventArgs("No USB serial drivers found", 10, POSState.Error, null));
                return;
            }

// Open the first available port
            ITaxService device = availableDrivers.get(0);
            // The port object is kept here but not opened. Opening waits for the permission
            // broadcast.
            serialPort = device.getPorts().get(0);
            Intent permissionIntent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            // From API 31 a PendingIntent needs a mutability flag. FLAG_MUTABLE lets the system
            // add the device and granted extras that the receiver reads.
            int permissionFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            // The request returns at once, and the answer arrives later as an
            // ACTION_USB_PERMISSION broadcast.
            usbManager.requestPermission(device.getDevice(), PendingIntent.getBroadcast(context, 0, permissionIntent, permissionFlags));
         } catch (Exception ex) {
             log.error("", ex);
             throw new POSTerminalException("", ex);
         }
    }

    private void connectToDevice(ITaxService device, int brate)
    {
        try
        {
            // Only the first port of the device is used, at the given baud rate, 8 data bits, 1 stop
            // bit, no parity. An IOException becomes an error status, while other exceptions reach
            // the caller.
            serialPort = device.getPorts().get(0);
            UsbDeviceConnection connection = usbManager.openDevice(device.getDevice());
            serialPort.open(connection);
            serialPort.setParameters(brate, PrinterServiceProxy.DATABITS_8, PrinterServiceProxy.STOPBITS_1, PrinterServiceProxy.PARITY_NONE);
        } catch (IOException e) {
            Log.e(TAG, "Error opening serial port", e);
            onStatusChanged(new POSTerminalStatusEventArgs("Port error: " + e.getMessage(), 10, POSState.Error, null));
        }
    }

    @Override
    public void closeConnection() {
        // Android throws IllegalArgumentException when a receiver that is no longer registered is
        // unregistered. Because of that, this method runs cleanly only once per instance.
        context.unregisterReceiver(usbPermissionReceiver);
        // The reader stops and the port is released, so the next terminal can open it.
        if (ioManager != null)
            ioManager.stop();
        try
        {
            if (serialPort != null)
                serialPort.close();
        } catch (IOException e) {
            // A failure to close is logged at debug level and swallowed, so closing always goes
            // ahead.
            Log.d(TAG, "Port was not open", e);
        }
    }
}
