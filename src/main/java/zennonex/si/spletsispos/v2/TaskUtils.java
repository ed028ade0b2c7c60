/*
 * Runs a TaskCall on an AsyncTask background thread while a non-cancelable, indeterminate progress
 * dialog shows maskText. onPreExecute shows the dialog on the UI thread, doInBackground wraps
 * call()'s return value in a successful TaskResult or keeps the exception and returns a failed
 * one, and onPostExecute dismisses the dialog and passes the data to onSucceeded or the exception
 * to onFailed.
 */
package zennonex.si.spletsispos.v2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class TaskUtils {

    public static <ResponseType> void doWithMask(final Context context,
                                                 final String maskText,
                                                 final TaskCall<ResponseType> taskCall) {
        new AsyncTask<Void, Void, TaskResult<ResponseType>>() {

            // Set on the background thread and read in onPostExecute, which AsyncTask runs after
            // doInBackground returns.
            Throwable throwable;

            ProgressDialog progressDialog;

            @Override
            public void onPreExecute() {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(maskText);
                progressDialog.show();
            }

            @Override
            public TaskResult<ResponseType> doInBackground(Void... voids) {
                try {
                    // A null return still counts as success, so onSucceeded gets null.
                    return new TaskResult<>(true, null, taskCall.call());
                } catch (Exception e) {
                    throwable = e;
                    return new TaskResult<>(false, null);
                }
            }

            @Override
            public void onPostExecute(TaskResult<ResponseType> taskResult) {
                // Dismissed first, before either callback runs.
                progressDialog.dismiss();
                if (taskResult.isSuccess()) {
                    taskCall.onSucceeded(taskResult.getData());
                } else {
                    taskCall.onFailed(throwable);
                }

            }
        }.execute();

    }
}
