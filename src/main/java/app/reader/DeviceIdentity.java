/*
 * Pairs each known reader identity with a device type and model. toString joins the labels and
 * both values through DaoHelper.concatFour.
 */
package app.reader;

import si.zennonex.blagajna.dao.DaoHelper;

public enum DeviceIdentity {

    ID_UNKNOWN(DeviceType.TYPE_UNKNOWN, DeviceModel.MODEL_UNKNOWN),
    ID_SUMUP(DeviceType.TYPE_SUMUP, DeviceModel.MODEL_SUMUP);

    /**
     * These fields are public and non-final on shared enum constants, so any change is seen by
     * every user of that constant.
     */
    public DeviceType mDeviceType;
    public DeviceModel mDeviceModel;

    DeviceIdentity(DeviceType type, DeviceModel model) {
        mDeviceType = type;
        mDeviceModel = model;
    }

    @Override
    public String toString() {
        return DaoHelper.concatFour("Device: Type=", mDeviceType.toString(), ", Model=", mDeviceModel.toString());
    }
}
