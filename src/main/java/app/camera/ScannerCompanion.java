/*
 * Has no fields or behavior. Its public constructor ignores the int and delegates to the private
 * one.
 */
package app.camera;

public final class ScannerCompanion {
    public ScannerCompanion(int unused) {
        this();
    }

    private ScannerCompanion() {
    }
}
