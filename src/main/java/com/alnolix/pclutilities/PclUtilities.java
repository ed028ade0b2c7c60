package com.alnolix.pclutilities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Finds the paired Bluetooth terminals a PCL bridge can use, and chooses one by writing its
 * address to the pairing file that the PCL service reads.
 */
public class PclUtilities {

    /**
     * Address ranges (first three bytes, "00:1A:2B") of the devices that count as terminals. While
     * it is empty, every paired device counts.
     */
    public static final Set<String> addressRanges = new HashSet<>();

    private final Context context;
    private final String packageName;
    private final String fileName;

    public PclUtilities(Context context, String packageName, String fileName) {
        this.context = context;
        this.packageName = packageName;
        this.fileName = fileName;
    }

    /**
     * The paired devices in the address ranges; null when the device has no Bluetooth or it is
     * switched off.
     */
    public HashSet<BluetoothDeviceEntry> getPairedDevices() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        final HashSet<BluetoothDeviceEntry> result = new HashSet<>();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (inRange(device.getAddress())) {
                result.add(new BluetoothDeviceEntry(this, device));
            }
        }
        return result;
    }

    private static boolean inRange(String address) {
        if (addressRanges.isEmpty()) {
            return true;
        }
        final String upper = address.toUpperCase(Locale.ROOT);
        for (String range : addressRanges) {
            if (upper.startsWith(range.toUpperCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the address to the pairing file in the app's files directory; false when that fails.
     */
    static boolean activateBtDevice(PclUtilities utilities, String address) {
        final File file = new File(utilities.context.getFilesDir(), utilities.fileName);
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(address.getBytes(StandardCharsets.US_ASCII));
            return true;
        } catch (IOException e) {
            Logger2.warnException(utilities.packageName, e);
            return false;
        }
    }
}
