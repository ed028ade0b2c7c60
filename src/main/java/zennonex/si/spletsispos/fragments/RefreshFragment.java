/*
 * Runs a data synchronization through the Flutter method channel and shows how it ended. A plain
 * sync starts as soon as the view is created, and the full-sync button asks for confirmation
 * before starting a full one. posodobiPodatke shows a modal spinner and calls synchronizeData. At
 * the same time it starts waitForSynchronizeResponse, a chain of calls that fetches the current
 * step name and shows its localized text in the spinner until "done". The sync callback closes the
 * spinner and shows a success or failure icon, text and toast. After any non-null reply, it also
 * reloads the synchronized data in MainActivity and runs the access check. barProgressDialog is
 * shared by both chains, and it is null whenever no spinner is open.
 */
package zennonex.si.spletsispos.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.v2.JsonStatics;

import util.StringUtils;

public class RefreshFragment extends Fragment {
    private static final String TAG = "RefreshFragment";

    Button syncButton;
    Button fullSyncButton;

    ProgressDialog barProgressDialog;

    TextView resultSuccessIcon;
    TextView resultFaildIcon;

    TextView resultSuccessTextview;
    TextView resultFaildTextview;

    public RefreshFragment() {}

    /**
     * Only the yes button starts a full sync. With no negative button, dismissing the dialog
     * starts nothing.
     */
    private void confirmFullSync() {
        new ImmersiveDialog.Builder(getContext())
                .setTitle(R.string.title_menu_home)
                .setMessage(R.string.fullSyncDialog)
                .setPositiveButton(R.string.yesButton, (dialog, id) -> onFullSyncConfirmed(dialog, id))
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    void onFullSyncConfirmed(DialogInterface dialog, int id) {
        posodobiPodatke(true);
    }

    void onSyncClick(View view) {
        confirmFullSync();
    }

    void onHomeClick(View view) {
        navigateHome();
    }

    private void navigateHome() {
        FragmentActivity a = getActivity();
        if (a instanceof MainActivity) {
            ((MainActivity) a).navigateHome();
        }
    }

    /**
     * Each reply with a non-empty step other than "done" updates the spinner's message and makes
     * the next call, so at most one call is pending at a time. The chain stops on "done", on a
     * null or empty step, once barProgressDialog is null, or on an error.
     */
    private void waitForSynchronizeResponse(){
        BlagajnaPos.flutterEngineChannel.invokeMethod("waitForSynchronizeResponse", null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                if(result != null){
                    // The reply is cast to a map and read under the key "response". A reply of
                    // another type throws a ClassCastException here.
                    Map<String, String> resultObjectConverted = (Map<String, String>) result;
                    String currentResult = resultObjectConverted.get("response");
                    if(!"done".equals(currentResult)){
                        if(barProgressDialog != null && StringUtils.nullIfEmpty(currentResult) != null){
                            // The step name is resolved as a string resource name. An unknown name
                            // gives an empty message.
                            barProgressDialog.setMessage(getStringByName(BlagajnaPos.getAppContext(), currentResult));
                            waitForSynchronizeResponse();
                        }
                    }
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object o) {
                // An error only logs the message and does not call again, which ends the chain.
                Log.e(TAG, String.valueOf(errorMessage));
            }

            @Override
            public void notImplemented() {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.refresh_fragment, container, false);

        // Result icons and texts stay hidden until a sync finishes.
        resultSuccessIcon = rootView.findViewById(R.id.syncResultSuccessIcon);
        resultFaildIcon = rootView.findViewById(R.id.syncResultFailture);
        resultSuccessIcon.setVisibility(View.GONE);
        resultFaildIcon.setVisibility(View.GONE);

        fullSyncButton = rootView.findViewById(R.id.fullSync);
        fullSyncButton.setOnClickListener(view -> onSyncClick(view));

        resultSuccessTextview = rootView.findViewById(R.id.syncResultSuccessTextview);
        resultFaildTextview = rootView.findViewById(R.id.syncResultFailtureTextview);
        resultSuccessTextview.setVisibility(View.GONE);
        resultFaildTextview.setVisibility(View.GONE);

        syncButton = rootView.findViewById(R.id.posodobiPodatke);
        // This button navigates to the home screen; it does not start a sync.
        syncButton.setOnClickListener(view -> onHomeClick(view));

        // A plain sync starts every time the view is created, including when it is created again.
        posodobiPodatke(false);
        return rootView;
    }

    public void posodobiPodatke(boolean fullSync) {
        resultSuccessIcon.setVisibility(View.GONE);
        resultFaildIcon.setVisibility(View.GONE);
        resultSuccessTextview.setVisibility(View.GONE);
        resultFaildTextview.setVisibility(View.GONE);
        // Any spinner from an earlier sync is closed before a new one is made, so two never stack.
        if(barProgressDialog != null) {
            barProgressDialog.dismiss();
        }

        barProgressDialog = new ProgressDialog(getActivity());

        // The spinner cannot be dismissed by the user, so it stays up until a sync callback closes
        // it.
        barProgressDialog.setCancelable(false);
        barProgressDialog.setCanceledOnTouchOutside(false);
        barProgressDialog.setTitle(R.string.txt_PosodobitevPodatkov);
        barProgressDialog.setMessage(getString(R.string.txt_LoadingData));
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        barProgressDialog.show();

        // The argument is Boolean true for a full sync and null for a plain one.
        BlagajnaPos.flutterEngineChannel.invokeMethod("synchronizeData", (fullSync ? Boolean.valueOf(fullSync) : null), new MethodChannel.Result() {
            @Override
            public void success(final Object result) {
                barProgressDialog.dismiss();
                barProgressDialog = null;
                // A null reply counts as a failure, and the MainActivity reload and access check
                // further down are skipped.
                if (result == null) {
                    resultFaildIcon.setVisibility(View.VISIBLE);
                    resultFaildTextview.setText(R.string.syncResultFaildText);
                    resultFaildTextview.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), R.string.syncResultFaildText, Toast.LENGTH_LONG).show();
                } else {
                    String stringResult = result.toString();
                    Log.d(TAG, String.valueOf(result.getClass()));
                    try {
                        // The reply text is parsed as a RestResponse. A success status shows the
                        // success line, any other status shows its error key, and a parse failure
                        // shows the generic failure text.
                        RestResponse resultObjectConverted = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), stringResult, RestResponse.class);
                        if (RestResponse.STATUS_SUCCESS.equals(resultObjectConverted.getStatus())) {
                            resultSuccessIcon.setVisibility(View.VISIBLE);
                            // When the data is "sync_already_sync", the success message is swapped
                            // for the syncMsgAlreadySync string.
                            if("sync_already_sync".equals(resultObjectConverted.getData())){
                                resultSuccessTextview.setText(R.string.syncMsgAlreadySync);
                                Toast.makeText(getContext(), R.string.syncMsgAlreadySync, Toast.LENGTH_LONG).show();
                            } else {
                                resultSuccessTextview.setText(R.string.txt_OsvezitevPodatkovUspesna);
                                Toast.makeText(getContext(), R.string.txt_OsvezitevPodatkovUspesna, Toast.LENGTH_LONG).show();
                            }
                            resultSuccessTextview.setVisibility(View.VISIBLE);
                        } else {
                            resultFaildIcon.setVisibility(View.VISIBLE);
                            resultFaildTextview.setText(resultObjectConverted.getErrorKey());
                            resultFaildTextview.setVisibility(View.VISIBLE);
                            Toast.makeText(getContext(), resultObjectConverted.getErrorKey(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        resultFaildIcon.setVisibility(View.VISIBLE);
                        resultFaildTextview.setText(R.string.syncResultFaildText);
                        resultFaildTextview.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), R.string.syncResultFaildText, Toast.LENGTH_LONG).show();
                    }

                    // This runs for every non-null reply, whether the sync succeeded, failed or
                    // could not be parsed.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).naloziSinhroniziranePodatke();
                    }
                    BlagajnaPos.checkIfAccessDenied();
                }
            }

            @Override
            public void error(String s, String s1, Object o) {
                barProgressDialog.dismiss();
                barProgressDialog = null;
                // Unlike the success path, this shows only the failure icon, not the failure text
                // view. The toast appends the channel's error message directly to the failure
                // text.
                resultFaildIcon.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), getString(R.string.syncResultFaildText)+s1, Toast.LENGTH_LONG).show();
                Log.e(TAG, s + " " + s1);
            }

            @Override
            public void notImplemented() {
                // The spinner is closed, but no result icon or text is shown.
                barProgressDialog.dismiss();
                barProgressDialog = null;
                System.out.println("Method not implemented in Flutter");
            }
        });
        // The progress chain starts right after the sync call and does not wait for its reply.
        waitForSynchronizeResponse();
    }

    public static String getStringByName(Context context, String value) {
        // getIdentifier returns 0 when no string resource has that name in the app's package, and
        // this method then returns "". For example, "txt_LoadingData" gives that string's text.
        int resourceId = context.getResources().getIdentifier(value, "string", context.getPackageName());
        if (resourceId != 0) {
            return context.getString(resourceId);
        }
        return "";
    }

}
