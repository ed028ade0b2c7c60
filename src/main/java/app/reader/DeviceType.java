/*
 * Type tags used by DeviceIdentity: one for the supported reader and one for unknown.
 */
package app.reader;

public enum DeviceType {
    TYPE_UNKNOWN,
    TYPE_SUMUP
}
