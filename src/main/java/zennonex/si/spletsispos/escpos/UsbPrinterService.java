/*
 * Bound Android service that picks a USB printer, gets permission for it, opens a bulk-out
 * endpoint and streams bytes to it. onCreate registers mUsbReceiver for permission, attach and
 * detach broadcasts. onServiceStartedConnectIfAny chooses a device either by a saved
 * "vendorId:productId" key or, when the printer type is "USB", by taking the first attached
 * device. openUsbConnection asks for permission when none is held and returns; the granted
 * broadcast then calls openUsbConnection again. The fields connection, mDevice and
 * mEndpointBulkOut are shared by openUsbConnection, closeUsbConnection and write, and registered
 * IPopulateUSBList listeners receive the device list whenever it changes.
 */
package zennonex.si.spletsispos.escpos;

import androidx.core.content.ContextCompat;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * This service is the Android-side gate for the USB Printer communication
 */
public class UsbPrinterService extends Service {

    private static final String TAG = "USB_PRINT_SERVICE";
    /**
     * Static flag that is set true in onCreate and false in onDestroy, so other classes can read
     * it without binding to the service.
     */
    public static boolean SERVICE_CONNECTED = false;

    private UsbManager mUsbManager;
    private UsbDevice mDevice;
    private UsbDeviceConnection connection;
    private UsbEndpoint mEndpointBulkOut;
    private IBinder binder = new UsbBinder();
    private boolean serialPortConnected;
    /**
     * Callback that is notified from openUsbConnection as soon as openDevice returns a connection.
     */
    private DeviceTicket.IDeviceTicketConnected iDeviceTicketConnected;


    /*
     * Data transfer
     */

    /** Default buffer size to allocate for a write operation*/
    public final static int DEFAULT_WRITE_BUFFER_SIZE = 64;
    /** Default write timeout, in milliseconds */
    public final static int DEFAULT_WRITE_TIMEOUT = 10000; // 0 = neskoncno

    /** The buffer use for writing */
    protected byte[] mWriteBuffer;
    /** Synchronize access to mWriteBuffer */
    protected final Object mWriteBufferLock = new Object();


    /**
     * Selected printer key in the getUsbKey format, taken from the start intent extra or from
     * preferences and compared against attached devices.
     */
    String printerUsbDevice = null;


    /*
     * Observer pattern
     */
    private final List<IPopulateUSBList> usbListeners = new ArrayList<>();

    public interface IPopulateUSBList {
        void onNewList(HashMap<String, UsbDevice> deviceList);
        void onAttachedDevice(UsbDevice device);
    }

    /**
     * Removing before adding keeps each listener registered at most once; registering a listener
     * again moves it to the end of the list.
     */
    public void addUsbListener(IPopulateUSBList listener) {
        usbListeners.remove(listener);
        usbListeners.add(listener);
    }

    public void removeUsbListener(IPopulateUSBList listener) {
        usbListeners.remove(listener);
    }




    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        System.out.println("******** action: UsbService.onCreate()");

        this.SERVICE_CONNECTED = true;
        // Chunk buffer for write. Its length of DEFAULT_WRITE_BUFFER_SIZE caps each bulk transfer
        // at 64 bytes.
        mWriteBuffer = new byte[DEFAULT_WRITE_BUFFER_SIZE];
        mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        System.out.println("******** intetn ACTION_USB_PERMISSION="+_getUSBActionPermission());
        // The permission action includes the package name and must match the action of the intent
        // built in _requestUsbPermission, or grant results would never reach mUsbReceiver.
        IntentFilter filter = new IntentFilter(_getUSBActionPermission());
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        ContextCompat.registerReceiver(this, mUsbReceiver, filter, 4);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("******** action: UsbService.onStartCommand()");
        if (intent != null && intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Log.w("UsbPrinterService", "KEY = " + key);
            }
            // Only stores the key; no connection is opened here, that happens in
            // onServiceStartedConnectIfAny or via the receiver.
            if (intent.hasExtra("printerUsbDevice")) {
                printerUsbDevice = intent.getStringExtra("printerUsbDevice");
            }
        } else {
            Log.w("UsbPrinterService", "Started with no extras!");
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Vrne String key USB naprave, oblike vendorId:productId
     */
    private String getUsbKey(UsbDevice device) {
        // Locale.ROOT keeps the digits plain whatever the device locale is. For example, vendor
        // 1208 and product 514 give "1208:514", vendor first.
        return String.format(Locale.ROOT, "%d:%d", device.getVendorId(), device.getProductId());
    }

    /**
     * Pushes the current attached-device map to every registered listener, for example so a
     * settings screen can fill its list.
     */
    public void initUsbListPopulation() {
        for (IPopulateUSBList mUsbListener : usbListeners) {
            if (mUsbListener != null) {
                mUsbListener.onNewList(mUsbManager.getDeviceList());
            }
        }
    }
    

    private String _getUSBActionPermission() {

        String action = BlagajnaPos.getAppContext().getPackageName()+".USB_PERMISSION";
        
        return action;
    }    
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection is closed before the flag is cleared. unregisterReceiver throws when the
        // receiver is not registered, so that exception is swallowed.
        closeUsbConnection();
        
        SERVICE_CONNECTED = false;
        try {
			unregisterReceiver(mUsbReceiver);
		} catch (Exception e) {
		}
    }

    public void onServiceStartedConnectIfAny() {
        // With no attached devices nothing is opened and printerUsbDevice keeps its previous
        // value.
        if(!mUsbManager.getDeviceList().isEmpty()) {
            Log.d(TAG, "število USB naprav: " + mUsbManager.getDeviceList().size());

            // The "pre_remote_order_printer" preference takes priority; only when it is absent is
            // the "IZBRAN_USB_TISKALNIK" value from the "TISKALNIK" preferences used.
            String tiskalnik = AppBO.preferences.getString("pre_remote_order_printer", null);
            if (tiskalnik != null) {
                printerUsbDevice = tiskalnik;
            } else {
                // drugace vzamemo shranjeno nastavitev izbranega USB tiskalnika
                SharedPreferences sPref = this.getSharedPreferences("TISKALNIK", Context.MODE_PRIVATE);
                printerUsbDevice = sPref.getString("IZBRAN_USB_TISKALNIK",null);
            }

            for (HashMap.Entry<String, UsbDevice> entry : mUsbManager.getDeviceList().entrySet()) {
                UsbDevice device = entry.getValue();
                String usbKey = getUsbKey(device);
                // The first device whose key matches is opened, and the method returns so the
                // auto-select fallback below is skipped.
                if( usbKey.equals(printerUsbDevice) ) {
                    Log.d(TAG, "Selected USB productName: " + device.getProductName());
                    Log.d(TAG, "Selected manufacturerName: " + device.getManufacturerName());

                    openUsbConnection(device);
                    return;
                }
            }

            // ali pa tisk na prvi konektirani USB tiskalnik
            String vrstaTiskalnika = AppBO.preferences.getString("pref_tisk_vrsta_tiskalnika", "BT");
            // Auto-select happens only when the printer type preference is "USB", which is not its
            // default of "BT". next() cannot fail because the map was checked non-empty above, but
            // which entry comes first follows HashMap iteration order.
            if("USB".equals(vrstaTiskalnika)) {
                // auto select first USB device
                Map.Entry<String, UsbDevice> entry = mUsbManager.getDeviceList().entrySet().iterator().next();

                Log.d(TAG, "USB auto select first device: ");
                Log.d(TAG, "Selected USB productName: " + entry.getValue().getProductName());
                Log.d(TAG, "Selected manufacturerName: " + entry.getValue().getManufacturerName());

                openUsbConnection(entry.getValue());
            }
        }
    }


    public class UsbBinder extends Binder {
        public UsbPrinterService getService() {
            return UsbPrinterService.this;
        }
    }


    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            System.out.println("******** action: " + action);
            if (_getUSBActionPermission().equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // A granted result calls openUsbConnection again, and this time it passes the
                // hasPermission check and opens the device.
                if (device != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    Log.d(TAG, "USB permission GRANTED " + device);
                    openUsbConnection(device);
                } else {
                    String productName = device == null ? "NULL" : device.getDeviceName();
                    Log.d(TAG, "USB permission denied for device " + productName);
                    Toast.makeText(context, "USB permission denied for device " + productName, Toast.LENGTH_SHORT).show();
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                // Each listener gets the attached device and then the refreshed full list.
                for (IPopulateUSBList mUsbListener : usbListeners) {
                    if (mUsbListener != null) {
                        mUsbListener.onAttachedDevice(device);
                    }
                    if (mUsbListener != null) {
                        mUsbListener.onNewList(mUsbManager.getDeviceList());
                    }
                }
                   
                // Auto-connect only runs when no device is currently open, so attaching a second
                // device does not replace an existing connection.
                if(device != null && mDevice == null) {
                    onServiceStartedConnectIfAny();
		        }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                Log.d(TAG, "USB dettached. Device: " + device);

                // Only the detach of the currently open device closes the connection; other
                // detaches just refresh the listeners.
                if (mDevice != null && mDevice.equals(device)) {
                    closeUsbConnection();
                }

                for (IPopulateUSBList mUsbListener : usbListeners) {
                    if (mUsbListener != null) {
                        mUsbListener.onNewList(mUsbManager.getDeviceList());
                    }
                }
            }
        }
    };


    // request tiskalnik user za pravice
    private void _requestUsbPermission(UsbDevice device)
    {
		Intent intent = new Intent(_getUSBActionPermission());
		// Setting the package restricts the broadcast to this app, and FLAG_MUTABLE lets the
		// system add the device and grant extras that mUsbReceiver reads.
		intent.setPackage(BlagajnaPos.getAppContext().getPackageName());
		PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        mUsbManager.requestPermission(device, mPermissionIntent);
    }
    

    // pridobi dostop do USB tiskalnika za komunikacijo
    public void openUsbConnection(UsbDevice device) {
        // Expects a non-null device. Any existing connection is closed first, so at most one
        // connection is held.
        Log.d(TAG, "openUsbConnection(): "+device.getDeviceName());

        if (connection != null) {
            closeUsbConnection();
        }

        // Permission is granted asynchronously: the request is sent and the method returns, and
        // the result arrives later in mUsbReceiver.
        if (!mUsbManager.hasPermission(device)) {
            _requestUsbPermission(device);
            return;
        }

        try {
            // Only interface 0 is searched. A connection is opened for a bulk endpoint with OUT
            // direction, which is the one write sends to.
            final UsbInterface intf = device.getInterface(0);
            for(int i = 0; i < intf.getEndpointCount(); i++) {
                final UsbEndpoint endpoint = intf.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    mEndpointBulkOut = endpoint;
                    connection = mUsbManager.openDevice(device);
                    if(null != connection) {
                        // mDevice is set only after openDevice succeeds, and mUsbReceiver checks
                        // it to decide whether to auto-connect or close on detach.
                        mDevice = device;
                        Log.d("USB Connection:", "Device connected");

                        if (iDeviceTicketConnected != null) {
                            iDeviceTicketConnected.onDeviceConnected();
                        }
                        // Passing true forces the claim, detaching any kernel driver bound to the
                        // interface.
                        connection.claimInterface(intf, true);

                        // write three zero bytes; on failure reopen the device and retry once
                        byte[] probe = new byte[3];
                        try {
                            write(probe, DEFAULT_WRITE_TIMEOUT);
                            try {
                                // Waits 100 ms after a successful probe before returning to
                                // callers.
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            }
                        } catch (IOException e) {
                            // On a failed probe the device is reopened and probed once more, and
                            // any second failure is only logged.
                            connection.close();
                            connection = mUsbManager.openDevice(mDevice);
                            try {
                                write(probe, DEFAULT_WRITE_TIMEOUT);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                                Log.e(TAG, "openUsbConnection: ",ex);
                            }
                            return;
                        }
                    }
                    else{
                        // When openDevice returns null the state is reset and the search stops.
                        closeUsbConnection();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while opening is logged and the state is reset, so callers see mDevice
            // as null.
            Log.e(TAG, "openUsbConnection: ", e);
            closeUsbConnection();
        }
    }

    /**
     * Resets the connection, mDevice and serialPortConnected. mEndpointBulkOut keeps its last
     * value until the next successful open.
     */
    private void closeUsbConnection() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        mDevice = null;
        serialPortConnected = false;
    }

    /**
     * Closes the current connection first, so when no attached device matches the key, no
     * connection stays open.
     */
    public void forceUsbConnection(String productIdVendorId) {
        closeUsbConnection();
        for (HashMap.Entry<String, UsbDevice> entry : mUsbManager.getDeviceList().entrySet()) {
            UsbDevice device = entry.getValue();
            String usbKey = getUsbKey(device);
            if (usbKey.equals(productIdVendorId)) {
                Log.d(TAG, "Selected USB productName: " + device.getProductName());
                Log.d(TAG, "Selected manufacturerName: " + device.getManufacturerName());

                openUsbConnection(device);
                return;
            }
        }
    }




    /**
     * Writes the given bytes to the USB device blocking until all bytes are
     * written.
     *
     * @param src the source byte array to read from
     * @param timeoutMillis timeout of each bulk transfer, in milliseconds
     * @return the actual number of bytes written
     * @throws IOException if an error occurred during writing
     */
    public int write(final byte[] src, int timeoutMillis) throws IOException {
        // Requires an open connection from openUsbConnection. An empty array returns 0 without any
        // transfer.
        final int len = src.length;
        int offset = 0;

        while (offset < len) {
            // For example, 150 bytes with the 64-byte buffer go as 64 bytes from src, then 64
            // copied from offset 64, then 22 copied from offset 128, as long as each transfer
            // writes in full.
            final int requestLength = Math.min(len - offset, mWriteBuffer.length);
            final byte[] writeBuffer;
            final int amountWritten;
            synchronized (mWriteBufferLock) {
                // The first chunk needs no copy because bulkTransfer reads from index 0 of src.
                // The lock keeps concurrent writers from overwriting the shared mWriteBuffer
                // mid-transfer.
                if (offset == 0) {
                    writeBuffer = src;
                } else {
                    // bulkTransfer does not support offsets, make a copy.
                    System.arraycopy(src, offset, mWriteBuffer, 0, requestLength);
                    writeBuffer = mWriteBuffer;
                }

                amountWritten = connection.bulkTransfer(mEndpointBulkOut, writeBuffer, requestLength, timeoutMillis);
            }

            // A zero or negative result ends the write with an IOException. A short positive write
            // advances the offset only by the amount actually written, so the next chunk resends
            // the rest.
            if (amountWritten <= 0) {
                throw new IOException("Error writing " + requestLength + " bytes at offset " + offset + " length=" + src.length);
            }
            offset += amountWritten;
        }
        return offset;
    }

    /**
     * Stores the callback that openUsbConnection invokes when a device connection opens.
     */
    public void setIDeviceTicketConnected(DeviceTicket.IDeviceTicketConnected iDeviceTicketConnected) {
        this.iDeviceTicketConnected = iDeviceTicketConnected;
    }

    public DeviceTicket.IDeviceTicketConnected getIDeviceTicketConnected() {
        return this.iDeviceTicketConnected;
    }
}
