/*
 * Broadcast receiver whose behaviour is fixed by the kind given at construction. Kind 0 handles
 * battery broadcasts by reading the health, level, plug, scale, status, temperature and voltage
 * extras, each defaulting to 0. Any other kind reacts only to the USB permission action and logs
 * whether permission was granted.
 */
package app.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.BatteryManager;
import android.util.Log;

import com.alnolix.pclservice.PclService;

public final class DeviceEventReceiver extends BroadcastReceiver {
    /**
     * Chosen once at construction, and the only input that picks the branch in onReceive.
     */
    public final int kind;

    //-----------------------------------------------------------------------------
    public DeviceEventReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        switch (kind) {
            case 0:
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                Object serviceState = PclService.j;
                int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                break;

            default:
                // Intents with any other action are ignored.
                if ("com.imagpay.usb.USB_PERMISSION".equals(intent.getAction())) {
                    synchronized (this) {
                        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                        // A grant is logged only when the device extra is present, while a denial
                        // is logged regardless of the device.
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            if (usbDevice != null) {
                                Log.d("UsbHandler", "usb permission granted.");
                            }
                        } else {
                            Log.d("UsbHandler", "usb permission denied.");
                        }
                    }
                }
                break;
        }
    }
}
