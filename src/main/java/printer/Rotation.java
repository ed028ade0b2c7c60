/*
 * Lists the image rotations; CommandBuilder.printBitmap passes Normal when it builds a
 * RasterImage.
 */
package printer;

public enum Rotation {
    Normal,
    Right90,
    Left90,
    Rotate180
}
