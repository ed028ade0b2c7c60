/*
 * Base activity that gets a Bluetooth printer connected before printing and reports the outcome
 * through a stored BluetoothEnabledCallback. executePrint, enableBluetooth and selectPrinterDevice
 * store the callback. connectToPrinter acts only when the "pref_tisk_vrsta_tiskalnika" preference
 * is "BT". It makes sure an adapter exists and is on, asking for permissions and opening the
 * system enable dialog if not, and otherwise reuses the static BluetoothService.BT or creates it
 * for the address saved under "IZBRAN_TISKALNIK". The service reports back through the single
 * handler from getPrinterHandler, which updates the BlagajnaPos connection flags and calls the
 * stored callback on STATE_CONNECTED, while onRequestPermissionsResult and onActivityResult
 * continue the enable flow.
 */
package zennonex.si.spletsispos.escpos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;

public abstract class PrintSupportedActivity extends AppCompatActivity {
    // Debugging
    private static final String TAG = "PrintSupportedActivity";

    // Intent request codes
    public static final int REQUEST_ENABLE_BT= 3;
    /**
     * The permission result handler reacts only to REQUEST_ENABLE_BT_ENABLE, which is used for
     * permission requests. REQUEST_ENABLE_BT is used for the enable-Bluetooth activity result.
     */
    public static final int REQUEST_ENABLE_BT_ENABLE= 4;


    // Key names received from the BluetoothService Handler
    private static final String DEVICE_NAME = "device_name";
    private static final String TOAST = "toast";

    /**
     * Set only by connectToPrinter; executePrinterConnection skips the connection while it is
     * still null, so selectPrinterDevice has no effect until connectToPrinter has run once on this
     * activity.
     */
    private BluetoothAdapter mBtAdapter;

    /**
     * Created on the main looper by getPrinterHandler and reused for every BluetoothService built
     * here.
     */
    public Handler mHandler;

    /**
     * In the shown callers onBluetoothEnabled always receives null, and onBluetoothRejected is
     * used only when the user declines the enable dialog.
     */
    public interface BluetoothEnabledCallback {
        void onBluetoothEnabled(Object data);
        void onBluetoothRejected();
    }

    /**
     * Holds at most one waiting caller; each executePrint, enableBluetooth or selectPrinterDevice
     * call overwrites the previous one, so only the latest is notified.
     */
    private BluetoothEnabledCallback bluetoothEnabledCallback;

    /**
     * Used by the posted Runnables so they read the field when they run, not when they were
     * created.
     */
    public static BluetoothEnabledCallback getBluetoothEnabledCallback(PrintSupportedActivity activity) {
        return activity.bluetoothEnabledCallback;
}

    public static void clearBluetoothEnabledCallback(PrintSupportedActivity activity) {
        activity.bluetoothEnabledCallback = null;
    }

    /**
     * The shared static service is null until executePrinterConnection creates it, and the handler
     * sets it back to null on messages 6 and 7.
     */
    public BluetoothService getBluetoothService() {
        return BluetoothService.BT;
    }

    // TISKANJE KJERKOLI

    public void executePrint(final BluetoothEnabledCallback callback)	{
        // Stored before any branch so a later STATE_CONNECTED message can reach it; when the
        // printer type is not "BT" nothing else happens and the callback stays stored without
        // being called.
        bluetoothEnabledCallback = callback;

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        String vrstaTiska = sharedPreferences.getString("pref_tisk_vrsta_tiskalnika","BT");


        if ("BT".equals(vrstaTiska)) {
            // povejzava se na storitev BT

            if(BluetoothService.BT!=null) {
                // With state 0 the service is started and the callback waits for the handler; with
                // state 3 it is called at once; any other state leaves it waiting.
                if (BluetoothService.BT.getState() == 0) {
                    BluetoothService.BT.start();
                } else if (BluetoothService.BT.getState() == 3) {
                    // Cleared before the call so a later STATE_CONNECTED message does not notify
                    // the same caller a second time.
                    bluetoothEnabledCallback = null;
                    callback.onBluetoothEnabled(null);
                }
            } else {
                // No service exists yet; connectToPrinter may create one for the saved address,
                // and the callback then fires from the handler on STATE_CONNECTED.
                connectToPrinter();

            }
        }




    }


    /**
     * Only stores the callback; it is notified by a later STATE_CONNECTED message or, if the user
     * declines the enable dialog, through onBluetoothRejected.
     */
    public void enableBluetooth(final BluetoothEnabledCallback callback) {
           bluetoothEnabledCallback = callback;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so connect to the printer
                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a later main-looper turn with the Runnable that
                            // connectToPrinter saved while Bluetooth was off, then drops it so it
                            // is used only once.
                            connectToPrinter(callback);
                            callback=null;
                        }
                    });

                } else {
                    // User did not enable Bluetooth or an error occurred
                    callback=null;
                    // The pending Runnable is dropped, and a waiting caller is told of the refusal
                    // on a later main-looper turn.
                    if (bluetoothEnabledCallback != null) {
                        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                getBluetoothEnabledCallback(PrintSupportedActivity.this).onBluetoothRejected();
                            }
                        });

                    }

                }
                break;
        }

    }



    /**
     * Returns true only when the needed permissions are already granted; otherwise it asks for
     * them with the given request code and returns false, leaving onRequestPermissionsResult to
     * open the enable dialog. From API 31 only BLUETOOTH_CONNECT is checked, below that both
     * BLUETOOTH and BLUETOOTH_ADMIN are needed.
     */
    private boolean checkBluetoothPermissionsForConnection(Context context, int bluetooth_permission_enable_id) {
        int hasBluetoothPermission;
        int hasBluetoothAdminPermission;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) { //SDK 31
            hasBluetoothPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT);
            if (hasBluetoothPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] { android.Manifest.permission.BLUETOOTH_CONNECT }, bluetooth_permission_enable_id);
                return false;
            }
        } else {
            hasBluetoothPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH);
            hasBluetoothAdminPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_ADMIN);
            if (hasBluetoothPermission != PackageManager.PERMISSION_GRANTED ||
                hasBluetoothAdminPermission != PackageManager.PERMISSION_GRANTED) {
                // Runtime requests exist only from API 23, so on older versions the method returns
                // false without asking.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestPermissions(new String[] {
                            android.Manifest.permission.BLUETOOTH,
                            android.Manifest.permission.BLUETOOTH_ADMIN
                    }, bluetooth_permission_enable_id);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Runnable saved by connectToPrinter while Bluetooth is off; onActivityResult passes it back
     * into connectToPrinter once the user turns Bluetooth on.
     */
    Runnable callback = null;

    // povezuje se aktivnemu tiskalniku

    public void connectToPrinter() {
        connectToPrinter(null);
    }
    /**
     * The Runnable runs as soon as the adapter is on, before any printer connection is made; while
     * the adapter is off it is kept in the callback field until the enable dialog returns.
     */
    public void connectToPrinter( Runnable callback) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        String vrstaTiska = sharedPreferences.getString("pref_tisk_vrsta_tiskalnika","BT");
        // povezuje samo v nastavitvah izbran BT TISKALNIK

        // ===============================================
        if (!"BT".equals(vrstaTiska)) {
            return;
        }
        // ===============================================

        SharedPreferences sharedPreferencesTiskalnik = this.getSharedPreferences("TISKALNIK", MODE_PRIVATE);
        if (sharedPreferencesTiskalnik != null)	{
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                mBtAdapter = bluetoothManager.getAdapter();
            }

            // If the adapter is null, then Bluetooth is not supported
            if (null == mBtAdapter) {
                try {
                    Toast.makeText(this, (CharSequence)"Naprava nima Bluetooth vmesnika!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                }
                // Without an adapter the method stops after the toast, and any exception from
                // showing the toast is swallowed.
                return;
            }

            // If BT is not on, request that it be enabled.
            // connectToPrinter() will then be called during onActivityResult


            if (!mBtAdapter.isEnabled()) {
                // When permissions are missing the enable dialog is not opened here;
                // onRequestPermissionsResult opens it after a grant.
                if(checkBluetoothPermissionsForConnection(this, REQUEST_ENABLE_BT_ENABLE))
                {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                }
                // Saved in both cases so onActivityResult can continue with the same Runnable
                // after Bluetooth is turned on.
                this.callback = callback;
            // Otherwise, setup the session
            } else {
                // Bluetooth is already on, so a Runnable left from an earlier enable request is
                // discarded.
                this.callback = null;
                if (BluetoothService.BT != null) {
                    // An existing service is started if its state is 0 and otherwise kept as it
                    // is; the Runnable runs right away in both cases.
                    if (BluetoothService.BT.getState() == 0) {
                        // Start the Bluetooth service
                        BluetoothService.BT.start();
                        if (callback != null) {
                            callback.run();
                        }
                    } else {
                        if (callback != null) {
                            callback.run();
                        }
                    }
                } else {
                    // With no service yet, the Runnable runs first and the connection to the saved
                    // address is started after it.
                    if (callback != null) {
                        callback.run();
                    }

                    if (sharedPreferencesTiskalnik.getString("IZBRAN_TISKALNIK", null)  != null)	{
                        final SharedPreferences prefs = this.getSharedPreferences("TISKALNIK", MODE_PRIVATE);
                        if (prefs != null)	{
                            String preffAddress = prefs.getString("IZBRAN_TISKALNIK", null);
                            if(preffAddress != null) {
                                if ((mBtAdapter != null) && (mBtAdapter.isEnabled())) {
                                    executePrinterConnection(preffAddress);
                                }
                            }
                        }
                    }

                }
            }
        }

        }

    /**
     * Resolves the address to a BluetoothDevice kept in BlagajnaPos.printerDevice and connects the
     * shared service to it, creating BluetoothService.BT with this activity and
     * getPrinterHandler() when none exists. A null address or a missing adapter means nothing
     * happens, and an existing service keeps the handler it was built with.
     */
    private void executePrinterConnection(String address)
        {
               if (address != null) {
                    if (mBtAdapter != null) {

                        // Get the BluetoothDevice object
                        BlagajnaPos.printerDevice  = mBtAdapter.getRemoteDevice(address);
                        // Attempt to connect to the device
                        if(BlagajnaPos.printerDevice != null)	{
                            BluetoothService bt = BluetoothService.BT;
                            if(bt == null) {
                                bt = BluetoothService.BT = new BluetoothService(this, getPrinterHandler());
                                bt.connect(BlagajnaPos.printerDevice);
                            } else {
                                bt.connect(BlagajnaPos.printerDevice);
                            }
                        }
                    }
                }

        }

    /**
     * Connects straight to the given address, without the printer-type preference and adapter-on
     * checks that connectToPrinter does.
     */
    public void selectPrinterDevice(String broadcastAddress, BluetoothEnabledCallback callback) {
        bluetoothEnabledCallback = callback;
        executePrinterConnection(broadcastAddress);
     }



    /**
     * Builds the handler once on the main looper and returns that same instance afterwards; it is
     * the handler given to each BluetoothService created in executePrinterConnection.
     */
    public Handler getPrinterHandler() {
        if(mHandler!= null){
            return mHandler;
        } else {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {

                        case 1: // state change
                            switch (msg.arg1) {

                                case BluetoothService.STATE_CONNECTED:
                                    BlagajnaPos.setIsPrinterConnected(true);
                                    // The callback fires once and is cleared, so further STATE_CONNECTED
                                    // messages do not call it again.
                                    if(getBluetoothEnabledCallback(PrintSupportedActivity.this) != null) {
                                        // Posting again defers the callback until this message is
                                        // handled; clearing it after the call means only the first
                                        // STATE_CONNECTED reaches it.
                                        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getBluetoothEnabledCallback(PrintSupportedActivity.this).onBluetoothEnabled(null);
                                                clearBluetoothEnabledCallback(PrintSupportedActivity.this);
                                            }
                                        });
                                    }
                                    break;
                                case BluetoothService.STATE_CONNECTING:
                                    Toast.makeText(BlagajnaPos.getAppContext(), "Povezovanje s tiskalnikom ...",  Toast.LENGTH_SHORT).show();
                                    break;
                                // Listening and none both count as not connected.
                                case BluetoothService.STATE_LISTEN:
                                case BluetoothService.STATE_NONE:
                                    BlagajnaPos.setIsPrinterConnected(false);
                                    break;
                            }
                            break;
                        case 4: // device name
                            // save the connected device's name
                            String device_name = msg.getData().getString(DEVICE_NAME);

                            // The name goes to MainActivity when one is set, with any exception
                            // from it ignored, and is also kept in BlagajnaPos.printerName.
                            MainActivity mainActivity = (MainActivity) BlagajnaPos.mainActivity;
                            if (mainActivity != null) {
                                try {
                                    mainActivity.spremeniImeTiskalnika(device_name);
                                } catch (Exception e) {
                                    //
                                }
                            }
                            BlagajnaPos.printerName = device_name;

                            Toast.makeText(BlagajnaPos.getAppContext(), device_name + " USPE\u0160NO povezan!", Toast.LENGTH_SHORT).show();
                            break;
                        case 5: // toast
                            String msg_text = msg.getData().getString(TOAST);

                            Toast.makeText(BlagajnaPos.getAppContext(), msg_text, Toast.LENGTH_SHORT).show();
                            break;
                        case 6: // connection lost
                            BlagajnaPos.setIsPrinterConnected(false);
                            // Dropping the shared service makes the next executePrint or
                            // connectToPrinter build a new one through executePrinterConnection.
                            BluetoothService.BT = null;
                            Toast.makeText(BlagajnaPos.getAppContext(), "Tiskalnik nima povezave", Toast.LENGTH_SHORT).show();
                            break;
                        case 7: // unable to connect
                            BlagajnaPos.setIsPrinterConnected(false);
                            BluetoothService.BT = null;
                            Toast.makeText(BlagajnaPos.getAppContext(), "Tiskalnik NI dosegljiv", Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
            };
        }
        return mHandler;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; after a grant the enable dialog is opened and
        // its result returns to onActivityResult as REQUEST_ENABLE_BT, while a denial ends the
        // flow here.
        if (requestCode == REQUEST_ENABLE_BT_ENABLE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
    }

}
