/*
 * Enumerates the POS device models, including None.
 */
package printer;

public enum PosDeviceModel {
    None,
    POP1,
    DS9208,
}
