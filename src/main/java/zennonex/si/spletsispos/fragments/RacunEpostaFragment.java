/*
 * Shows a dialog where the user picks or types an e-mail address and sends the current invoice to
 * it. Text typed in the search field is debounced for 800 ms and then handled on the main thread
 * by applySearchText. That method may ask the Flutter side, over the method channel, for matching
 * recipients. Replies arrive as a JSON list of RacunNarocnik and become rows {name, address,
 * e-mail} in epostaList, the same list object the adapter displays. A row's send button closes the
 * dialog and passes the invoice id and the row's address to RacunActivity.sendEmailOverServer. The
 * invoice must be given through setRacunVO, and it is kept across recreation as JSON in the saved
 * state.
 */
package zennonex.si.spletsispos.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.schedulers.Schedulers;

import si.zennonex.blagajna.ext.RacunNarocnik;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.json.JsonUtils;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.v2.Naslov;
import zennonex.si.spletsispos.v2.NaslovBuilder;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

import util.StringUtils;

public class RacunEpostaFragment extends DialogFragment {
    View rootView = null;

    RecyclerView recyclerView = null;
    EditText searchTerm = null;
    ImageView imageSearch = null;
    ProgressBar progressBar = null;

    /**
     * Each row holds three strings: name, formatted postal address and e-mail. An empty name or
     * address hides that line in the row. The adapter holds this same list object, so rows added
     * or cleared here show up after the next notifyDataChange.
     */
    List<String[]> epostaList = null;

    EpostaAdapter epostaAdapter = null;

    /**
     * The list is created here, before onCreateDialog, because the adapter is built on this exact
     * list object there.
     */
    public RacunEpostaFragment(){
        epostaList = new ArrayList<>();
    }

    public static boolean isEmailValid(String email) {
        String emailPattern = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    void searchEmails(CharSequence query) {
        // Sends two arguments: the search text, and a limit of 10 results.
        HashMap args = new HashMap(2);
        args.put("searchTerm", query.toString());
        args.put("maxResults", 10);

        // The reply comes back through the callbacks below. Every path hides the spinner that
        // applySearchText showed before this lookup.
        BlagajnaPos.flutterEngineChannel.invokeMethod("findEnasloveForSendingRacunEposta", args, new MethodChannel.Result() {
            @Override
            public void success(final Object result) {
                showProgress(false);
                // A null reply leaves the list as it is. A reply for text that no longer matches
                // the field is also dropped, so a slow answer for "ana" cannot overwrite the rows
                // for "anam".
                if(result != null && query.toString().equals(searchTerm.getText().toString())) {
                    epostaList.clear();
                    // A valid typed address is put first, so it can be sent even when the lookup
                    // does not know it.
                    if(isEmailValid(query.toString())){
                        epostaList.add(new String[]{
                           "",
                           "",
                           query.toString()
                        });
                    }
                    String stringResult = result.toString();
                    try {
                        // Parses the JSON array of recipients into RacunNarocnik objects.
                        List<RacunNarocnik> rez = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), stringResult, ArrayList.class, RacunNarocnik.class);
                        for (RacunNarocnik e : rez) {
                            String[] email = null;
                            // A recipient with a name gets a row with the name and the address
                            // built from street, postal code and post office. A recipient without
                            // a name gets a row with the e-mail only.
                            if (StringUtils.nullIfEmpty(e.getNaziv()) != null) {
                                Naslov naslov = new Naslov();
                                naslov.setUlica(e.getUlica());
                                naslov.setEuPostnaSt(e.getEuPostnaSt());
                                naslov.setEuPosta(e.getEuPosta());
                                email = new String[]{
                                        e.getNaziv(),
                                        NaslovBuilder.buildFrom(naslov).naslov(),
                                        e.getEmail()
                                };
                            } else {
                                email = new String[]{
                                        "",
                                        "",
                                        e.getEmail()
                                };
                            }
                            epostaList.add(email);
                        }

                    } catch (Exception e){
                        // If parsing fails, the typed row (if any) and any rows added before the
                        // failure stay in the list. The list is still shown, and the exception is
                        // logged and reported.
                        Log.e("EMAIL_SEARCH", e.getMessage(), e);
                        SsoZennonexLoginBuilder.sendException(e, null, false, true);
                    }

                    notifyDataChange();
                }
            }

            @Override
            public void error(String s, String s1, Object o) {
                showProgress(false);
                // On a channel error the list is left unchanged, and the failure is reported with
                // the error code, message and details.
                SsoZennonexLoginBuilder.sendException(null, String.format("Search emails: %s, %s, %s", s, s1, o), false, true);
            }

            @Override
            public void notImplemented() {
                showProgress(false);
            }
        });
    }

    /**
     * Runs on the main thread, 800 ms after the last keystroke. Empty text restores the
     * invoice customer's address. One or two characters clear the list without a lookup. From
     * three characters on, a valid typed address is shown at once and a lookup is started.
     */
    void applySearchText(String[] candidateForWs, CharSequence s) {
        if(s.length() == 0){
            candidateForWs[0] = null;
            epostaList.clear();
            // The list was cleared just above, so after this step it holds at most the invoice
            // customer's row.
            presetEmail();
            notifyDataChange();
            return;
        }
        if (s.length() < 3) {
            candidateForWs[0] = null;
            epostaList.clear();
            notifyDataChange();
            return;
        }
        boolean addedValid = false;
        // A valid typed address replaces the list at once, before the lookup, so it can be sent
        // without waiting for the reply.
        if(isEmailValid(s.toString())) {
            epostaList.clear();
            epostaList.add(new String[]{"", "", s.toString()});
            notifyDataChange();
            addedValid = true;
        }
        if(candidateForWs[0] == null || !s.toString().startsWith(candidateForWs[0])) {
            candidateForWs[0] = null;
            showProgress(true);
            // The lookup runs in a later main-thread task, queued after the spinner change posted
            // by showProgress.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    searchEmails(s);
                }
            });
        } else {
            if(!addedValid && !epostaList.isEmpty()) {
                epostaList.clear();
                notifyDataChange();
            }
        }
    }

    /**
     * RecyclerView adapters may only be notified on the main thread, so the notification is
     * posted there.
     */
    private void notifyDataChange() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                epostaAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds rows of the fragment's epostaList. The constructor stores the given list reference
     * rather than a copy, so the fragment's clear and add calls change what this adapter reports.
     */
    public class EpostaAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * This placeholder is replaced by the list passed to the constructor.
         */
        List<String[]> data = Collections.emptyList();
        private final LayoutInflater inflater;
        private Context context;

        public EpostaAdapter(Context context, List<String[]> data) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The array indexes are 0 for the name, 1 for the address and 2 for the e-mail.
            String[] eparr = data.get(position);
            // Both branches set the visibility because RecyclerView reuses row views. Without
            // this, a name line hidden or shown for one row would carry over to the next row bound
            // to the same view.
            if(StringUtils.nullIfEmpty(eparr[0]) != null){
                holder.naziv.setText(eparr[0]);
                holder.naziv.setVisibility(View.VISIBLE);
            } else {
                holder.naziv.setVisibility(View.GONE);
            }
            if(StringUtils.nullIfEmpty(eparr[1]) != null){
                holder.naslov.setText(eparr[1]);
                holder.naslov.setVisibility(View.VISIBLE);
            } else {
                holder.naslov.setVisibility(View.GONE);
            }
            holder.email.setText(eparr[2]);
            // A row whose address fails the pattern stays visible, but its send button is
            // disabled.
            if(!isEmailValid(holder.email.getText().toString())){
                holder.send.setEnabled(false);
            } else {
                holder.send.setEnabled(true);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed only so the row gets proper layout parameters. attachToRoot is
            // false because RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.racun_eposta_fragment_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }
    }

    /**
     * This is the invoice being sent. It is set through setRacunVO or restored in onCreateDialog,
     * and it is read by presetEmail and by the send button.
     */
    private RacunVO racunVO = null;


    /**
     * Appends the customer's row without clearing the list first, and only when the customer has
     * an e-mail that passes isEmailValid. Its only caller clears the list beforehand.
     */
    private void presetEmail() {
        if(racunVO != null && racunVO.getNarocnik() != null && racunVO.getNarocnik().getEmail() != null){
            if(isEmailValid(racunVO.getNarocnik().getEmail())){
                Naslov naslov = new Naslov();
                naslov.setUlica(racunVO.getNarocnik().getUlica());
                naslov.setEuPostnaSt(racunVO.getNarocnik().getEuPostnaSt());
                naslov.setEuPosta(racunVO.getNarocnik().getEuPosta());
                epostaList.add(new String[]{
                        racunVO.getNarocnik().getNaziv(),
                        NaslovBuilder.buildFrom(naslov).naslov(),
                        racunVO.getNarocnik().getEmail()
                });
            }
        }
    }

    private void setSearchListener() {

        // Never set to a value, so every search text reaches the server lookup.
        final String[] candidateForWs = new String[]{null};

        // debounce emits only after 800 ms with no new text, and it emits on a computation thread.
        // The Handler post moves the work to the main thread, where views and the list may be
        // changed. For example, typing "ana" quickly gives a single call with "ana". RxTextView
        // also emits the field's current text on subscribe, so the empty starting text reaches
        // applySearchText and fills in the customer's row.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(searchTerm).debounce(800, TimeUnit.MILLISECONDS, Schedulers.computation()).subscribe(charSequence -> new Handler(Looper.getMainLooper()).post(() -> applySearchText(candidateForWs, charSequence)));

    }

    /**
     * Posted to the main thread, where the views may be changed; called from the search handler
     * and from channel callbacks.
     */
    private void showProgress(boolean show) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(show){
                    imageSearch.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    imageSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog made again (e.g. the screen turned) gets its invoice back from the saved state.
        if (savedInstanceState != null)
            racunVO = JsonStatics.fromJson(JsonUtils.objectMapper, savedInstanceState.getString("racunVO"), RacunVO.class);
        // The view is inflated without a parent because the dialog builder takes it through
        // setView.
        rootView = getLayoutInflater().inflate(R.layout.racun_eposta_fragment, null, false);
        imageSearch = rootView.findViewById(R.id.image_search);
        progressBar = rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        searchTerm = rootView.findViewById(R.id.search_term);
        // The listener is attached before the adapter exists. This works because its first
        // callback comes only after the 800 ms debounce and a main-thread post, and by then
        // epostaAdapter has been assigned below.
        setSearchListener();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.eposta_dropdown);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the fragment's own list, so the search code can change rows directly.
        epostaAdapter = new EpostaAdapter(getContext(), epostaList);
        recyclerView.setAdapter(epostaAdapter);

        // The dialog is built as not cancelable. The close button's listener does nothing itself.
        Dialog d = new ImmersiveDialog.Builder(getActivity())
                .setTitle(R.string.send_eposta)
                .setView(rootView)
                .setCancelable(false)
                .setPositiveButton(R.string.close_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create();

        // Touching the dialog outside the input hides the keyboard.
        d.getWindow().getDecorView().setOnTouchListener((view, motionEvent) -> {
            View currentFocus = d.getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                currentFocus.clearFocus();
            }
            // Returning false lets the touch go on to normal handling once the keyboard is hidden.
            return false;
        });

        return d;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            // The screen stays on while the dialog is shown. The dialog and its window are checked
            // first because either may be null.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    /**
     * Must be called before a send button is pressed, because handleSendClick reads the invoice's
     * id from this field.
     */
    public void setRacunVO(RacunVO racunVO) {
        this.racunVO = racunVO;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON under "racunVO", the key onCreateDialog reads back.
        outState.putString("racunVO", JsonStatics.toJson(JsonUtils.objectMapper, racunVO));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView naziv;
        TextView naslov;
        TextView email;
        Button send;

        public ViewHolder(View itemView) {
            super(itemView);
            naziv = itemView.findViewById(R.id.eposta_caption_naziv);
            naslov = itemView.findViewById(R.id.eposta_caption_naslov);
            email = itemView.findViewById(R.id.eposta_caption_mail);
            send = itemView.findViewById(R.id.eposta_send);
            // The listener is set once per holder. Because handleSendClick reads the holder's
            // current e-mail text, it always sends to whichever row is bound at the time.
            this.send.setOnClickListener(v -> handleSendClick(v));
        }

        void handleSendClick(View v) {
            // The dialog is closed first, and then the invoice id and this row's address are
            // passed on for sending.
            dismiss();
            RacunActivity.sendEmailOverServer(RacunEpostaFragment.this.racunVO.getRacun().getId(), email.getText().toString(), getContext());
        }

    }

}
