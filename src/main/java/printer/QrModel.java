/*
 * Lists the two QR code models, No1 and No2, that printQrCode takes.
 */
package printer;

public enum QrModel {
    No1,
    No2
}
