/*
 * Translates a permission outcome into a reply on one Flutter MethodChannel.Result, so the Dart
 * side gets either a boolean or a coded error.
 */
package app.camera;

import io.flutter.plugin.common.MethodChannel;

public final class PermissionResultHandler {
    public final MethodChannel.Result result;

    public PermissionResultHandler(MethodChannel.Result result) {
        this.result = result;
    }

    /**
     * Maps the error string to a channel reply: null becomes success(true), a denial becomes
     * success(false), a pending request becomes a PERMISSION_REQUEST_PENDING error, and anything
     * else becomes GENERIC_ERROR. The null check has to come first, because a switch on a null
     * String throws.
     */
    public final void handlePermissionResult(String error) {
        if (error == null) {
            result.success(true);
            return;
        }

        switch (error) {
            case Constants.PERMISSION_DENIED:
                result.success(false);
                break;
            case Constants.PERMISSION_REQUEST_PENDING:
                result.error(
                        Constants.PERMISSION_REQUEST_PENDING,
                        "Another request is ongoing and multiple requests cannot be handled at once.",
                        null);
                break;
            default:
                result.error(Constants.GENERIC_ERROR, "An unknown error occurred.", null);
                break;
        }
    }
}
