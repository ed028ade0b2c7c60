/*
 * Holds the SumUp key, request codes and result codes for login and payment flows.
 */
package zennonex.si.spletsispos.app;

public class SumupConst {
    public static final String API_KEY = "YOUR_SUMUP_API_KEY";
    /**
     * Request and result codes share numbers; for example, 3 is both REQUEST_CODE_PAYMENT_SETTINGS
     * and RESULT_CODE_ERROR_GEOLOCATION_REQUIRED, so compare each code only in its own role.
     */
    public static final int REQUEST_CODE_LOGIN = 1015;
    public static final int REQUEST_CODE_PAYMENT = 2;
    public static final int REQUEST_CODE_PAYMENT_SETTINGS = 3;

    public static final int RESULT_CODE_ERROR_GEOLOCATION_REQUIRED = 3;
    public static final int RESULT_CODE_ERROR_INVALID_PARAM = 4;
    public static final int RESULT_CODE_ERROR_INVALID_TOKEN = 5;
    public static final int RESULT_CODE_ERROR_NO_CONNECTIVITY = 6;
    public static final int RESULT_CODE_ERROR_PERMISSION_DENIED = 7;
    public static final int RESULT_CODE_ERROR_NOT_LOGGED_IN = 8;
    public static final int RESULT_CODE_ERROR_DUPLICATE_FOREIGN_TX_ID = 9;
    public static final int RESULT_CODE_ERROR_INVALID_AFFILIATE_KEY = 10;
    public static final int RESULT_CODE_ERROR_ALREADY_LOGGED_IN = 11;
    /**
     * Only 1 means success; 2 through 11 are failures.
     */
    public static final int RESULT_CODE_ERROR_TRANSACTION_FAILED = 2;
    public static final int RESULT_CODE_SUCCESSFUL = 1;
}
