/*
 * Holds per-session scanner state: the current ScannerState and whether a permission request is
 * still pending. PermissionCallback clears both of these. The static block sets NONE to 0 and
 * creates a Marker that is then discarded.
 */
package app.camera;

public final class ScannerSession {
    public static final int NONE;
    public ScannerState camera;
    public boolean pendingPermission;

    static {
        NONE = 0;
        new Marker(0);
    }

    public static final class Marker {
        public Marker(int unused) {
            this();
        }

        private Marker() {
        }
    }

}
