/*
 * Model tags used by DeviceIdentity: one for the supported reader and one for unknown.
 */
package app.reader;

public enum DeviceModel {
    MODEL_UNKNOWN,
    MODEL_SUMUP
}
