/*
 * call() does the work; onSucceeded or onFailed then receives its outcome.
 */
package zennonex.si.spletsispos.v2;

public interface TaskCall<ResponseType> {

    ResponseType call() throws Exception;

    void onSucceeded(ResponseType responseType);

    void onFailed(Throwable throwable);
}
