/*
 * Error-code strings that PermissionResultHandler matches and sends back over the method channel;
 * the private constructor prevents instances.
 */
package app.camera;

class Constants {
    private Constants() {
    }

    static final String PERMISSION_REQUEST_PENDING = "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING";
    static final String GENERIC_ERROR = "MOBILE_SCANNER_GENERIC_ERROR";
    static final String PERMISSION_DENIED = "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED";

}
