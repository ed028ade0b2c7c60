/*
 * Lists the four QR error correction levels L, M, Q and H that printQrCode takes.
 */
package printer;

public enum ErrorCorrectionLevel {
    L,
    M,
    Q,
    H
}
