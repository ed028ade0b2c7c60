/*
 * Contract for Bluetooth printer code: it supplies a BluetoothManager and printer
 * SharedPreferences, and receives Android activity results.
 */
package zennonex.si.spletsispos.app;

import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.SharedPreferences;

public interface IPrinterBT {

    BluetoothManager getBluetoothManager();

    SharedPreferences getPrinterSharedPreferences();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
