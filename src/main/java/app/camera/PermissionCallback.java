/*
 * Bridges a permission outcome back to the session. It clears the session's pending flag and
 * camera reference, then lets PermissionResultHandler report the error string, or null for
 * success, to the method channel.
 */
package app.camera;

public final class PermissionCallback {
    public final ScannerSession session;
    public final PermissionResultHandler permissionResult;

    public PermissionCallback(ScannerSession session, PermissionResultHandler permissionResult) {
        this.session = session;
        this.permissionResult = permissionResult;
    }

    public final void onPermissionResult(String error) {
        session.pendingPermission = false;
        session.camera = null;
        permissionResult.handlePermissionResult(error);
    }
}
