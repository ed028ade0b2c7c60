package com.alnolix.pclutilities;

import java.io.Serializable;

/**
 * Equality uses only utilities, the activated flag and the name, so subclass fields such as the
 * Bluetooth device are not compared.
 */
public abstract class DeviceEntry implements Serializable {

    final protected PclUtilities utilities;

    /**
     * The device name
     */
    protected String mName;

    /**
     * Flag indicating whether this device has been activated or not <bR>
     */
    protected boolean mActivated;

    /**
     * Build a new generic device entry
     *
     * @param name   the name of the device
     */
    public DeviceEntry(PclUtilities associated, String name) {
        utilities = associated;
        mName = name;
        mActivated = false;
    }

    /**
     * @return the name
     */
    public final String getName() {
        return mName;
    }

    /**
     * @return true if activated
     */
    public final boolean isActivated() {
        return mActivated;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DeviceEntry)) {
            return false;
        }
        final DeviceEntry other = (DeviceEntry) obj;
        // utilities must be non-null, or equals and hashCode throw NullPointerException.
        if (!utilities.equals(other.utilities)) {
            return false;
        }
        // Activation changes both equality and the hash. An entry stored in a hash-based
        // collection before activate() cannot be found there afterwards.
        if (mActivated != other.mActivated) {
            return false;
        }
        if (mName == null) {
            if (other.mName != null) {
                return false;
            }
        } else if (!mName.equals(other.mName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + utilities.hashCode();
        // 1231 and 1237 are the Boolean.hashCode values for true and false.
        result = prime * result + (mActivated ? 1231 : 1237);
        // A null name hashes to 0, consistent with equals treating two null names as equal.
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        return result;
    }

}
