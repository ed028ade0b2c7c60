/*
 * Wraps an Android Bluetooth device as a device entry named after the device, so it can be
 * activated through PclUtilities by its hardware address.
 */
package com.alnolix.pclutilities;

import android.bluetooth.BluetoothDevice;

public final class BluetoothDeviceEntry extends DeviceEntry {

    private BluetoothDevice mBtDevice;

    /**
     * Build a new BT device entry
     *
     * @param btDevice : the associated BT device
     */
    public BluetoothDeviceEntry(PclUtilities outer, BluetoothDevice btDevice) {
        super(outer, btDevice.getName());
        mBtDevice = btDevice;
    }


    public final boolean activate() {
        // A failed activation leaves mActivated unchanged, so an entry activated earlier still
        // reports true.
        if (PclUtilities.activateBtDevice(utilities, mBtDevice.getAddress())) {
            mActivated = true;
        }
        return mActivated;
    }

    public final BluetoothDevice getBtDevice() {
        return mBtDevice;
    }
}
