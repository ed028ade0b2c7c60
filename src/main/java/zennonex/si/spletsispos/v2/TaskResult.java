/*
 * Holds a task outcome: a success flag, an optional text message and an optional payload, all
 * changeable through setters.
 */
package zennonex.si.spletsispos.v2;

public class TaskResult<T> {

    private boolean success;

    private String textResponse;

    private T data;

    /**
     * Leaves data null; TaskUtils uses this form for failures.
     */
    public TaskResult(boolean success, String textResponse) {
        this.success = success;
        this.textResponse = textResponse;
    }

    public T getData() {
        return data;
    }

    public String getTextResponse() {
        return textResponse;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTextResponse(String textResponse) {
        this.textResponse = textResponse;
    }

    /**
     * TaskUtils uses this form for success; data can still be null when the call returned null.
     */
    public TaskResult(boolean success, String textResponse, T data) {
        this.success = success;
        this.textResponse = textResponse;
        this.data = data;
    }
}
