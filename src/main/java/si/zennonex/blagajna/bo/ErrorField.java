/*
 * Plain holder describing one validation problem: the field, its path, an error key and an
 * optional message. The two static build factories set every property in one call, and LastError
 * collects the results in its list.
 */
package si.zennonex.blagajna.bo;

public class ErrorField {

    private String field;
    private String path;
    private String errorKey;
    private String errorMsg;

    public static ErrorField build(String field, String path, String errorKey, String errorMsg) {
        ErrorField error = new ErrorField();
        error.setField(field);
        error.setPath(path);
        error.setErrorKey(errorKey);
        error.setErrorMsg(errorMsg);
        return error;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getField() {
        return field;
    }

    public String getPath() {
        return path;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Same as the four-argument build but leaves errorMsg null, for callers that report only a
     * key.
     */
    public static ErrorField build(final String field, final String path, final String errorKey) {
        ErrorField error = new ErrorField();
        error.setField(field);
        error.setPath(path);
        error.setErrorKey(errorKey);
        return error;
    }
}
