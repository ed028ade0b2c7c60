/*
 * Runs a non-cancelable dialog for choosing or entering a receipt's buyer and hands the resulting
 * SoapCustomer to a RacunFragment, an IStrankaResult callback, or both, before it dismisses
 * itself. onCreateDialog binds the views and wires the watchers: typing a tax number sets the
 * country from two leading letters and, for SI or HR ids of the right length, requests buyer data
 * over the Flutter channel to fill the form. setParentView or setStrankaResult must be called
 * before the dialog is built, because soapPodjetje is read once to prefill the form.
 */
package zennonex.si.spletsispos.racun;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.StringUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import si.zennonex.bean.SoapCustomer;
import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.model.SifPosta;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.dao.SubjektDao;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.ToastUtil;
import zennonex.si.spletsispos.porezna.Obi;
import zennonex.si.spletsispos.service.dao.SubjektDaoImpl;
import zennonex.si.spletsispos.v2.BuyerAddress;
import zennonex.si.spletsispos.v2.BuyerData;
import zennonex.si.spletsispos.v2.JsonStatics;

public class IzberiStrankoDialog extends DialogFragment {

    /**
     * Set by the injection call in onCreate, so it is null until onCreate has run.
     */
    @Inject
    SifrantBO sifrantBO;

    /**
     * Cast to SubjektDaoImpl in the postal-number watcher, so the bound implementation must be
     * that class.
     */
    @Inject
    SubjektDao subjektDao;

    CheckBox zavezanecZaDdv;
    /**
     * In the si flavor this checkbox is visible; other flavors hide it but still read and set it.
     */
    CheckBox jePravnaOseba;

    /**
     * Holds the number without its country prefix; the prefix comes from the drzava dropdown.
     */
    EditText davcnaStevilka;
    EditText naziv;
    EditText naslov;
    EditText posta;
    EditText postnaSt;
    EditText email;
    EditText phone;

    /**
     * The text always starts with a two-letter country code, as in "SI-" followed by the country
     * name. Several methods take the first two characters of this text.
     */
    AutoCompleteTextView drzava;

    /**
     * Shows the country code as a prefix in the si flavor; setupCountry clears and resets it.
     */
    TextInputLayout dsTextLayout;

    RecyclerView recyclerView = null;
    EditText searchTerm = null;
    ImageView imageSearch = null;
    ProgressBar progressBar = null;

    /**
     * Every row is displayed as naziv, naslov and email at indexes 0 to 2. The same list object is
     * handed to EpostaAdapter, so changing it and then calling notifyDataChange updates the rows.
     */
    List<String[]> epostaList = null;
    EpostaAdapter epostaAdapter = null;

    /**
     * Serves as the input and the output. setParentView may preset it to prefill the form, a
     * lookup replaces it, and confirmSelection builds a new one that getSoapPodjetje then returns.
     */
    SoapCustomer soapPodjetje;
    /**
     * A one-shot flag. The tax-number watcher skips exactly one change while it is set and clears
     * it again.
     */
    boolean ignoreTextChange = false;

    RacunFragment racunFragment;

    View izberiStranko;
    View rootView;
    /**
     * The form view. izberiStranko is the search/list view, and the two are switched with
     * setVisibility.
     */
    View IzberiForma;

    /**
     * Country dropdown entries, appended in onCreateDialog.
     */
    List<String> items = new ArrayList<>();

    /**
     * Raw values for each row, indexed by the adapter position. The row's pick button reads fixed
     * indexes from it.
     */
    List<List> rawListData;

    /**
     * Judged only from the tax-number field: true when getEditTextValue gives a non-null value for
     * it. The checkbox of the same name is not consulted.
     */
    private boolean jePravnaOseba(){
        return davcnaStevilka != null && DaoHelper.getEditTextValue(davcnaStevilka) != null;
    }



    /**
     * True only when there is a tax number and the checkbox is ticked. confirmSelection stores
     * this as the VAT flag, except for foreign countries.
     */
    private boolean jeDavcniZavezanec(){
        return DaoHelper.getEditTextValue(davcnaStevilka) != null && jePravnaOseba.isChecked();
    }

    /**
     * Optional second receiver of the result, besides racunFragment.
     */
    IStrankaResult strankaResult = null;



    public IzberiStrankoDialog() {
        epostaList = new ArrayList<>();
    }

    /**
     * Posts to the main looper so that the adapter refresh runs on the UI thread whatever thread
     * calls it.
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
     * Handles the floating button. An entirely empty form clears the buyer. Otherwise required
     * fields are checked (five of them when a tax number is given, only naziv when none is), the
     * tax number is checked and built with its country prefix, and the result goes to both
     * receivers.
     */
    void confirmSelection(View view) {


        // All seven fields empty means no buyer: null is delivered to both receivers and the
        // dialog closes.
        if (DaoHelper.getEditTextValue(naziv) == null
                && DaoHelper.getEditTextValue(naslov) == null
                && DaoHelper.getEditTextValue(davcnaStevilka) == null
                && DaoHelper.getEditTextValue(posta) == null
                && DaoHelper.getEditTextValue(postnaSt) == null
                && DaoHelper.getEditTextValue(email) == null
                && DaoHelper.getEditTextValue(phone) == null) {
            if (racunFragment != null)
                racunFragment.updateStrankaInfo(null);
            if (strankaResult != null)
                strankaResult.onStrankaResult(null);
            dismiss();
            return;
        }

        // With a tax number present, naziv, naslov, the number itself, posta and postnaSt are all
        // required.
        if (jePravnaOseba() && (DaoHelper.getEditTextValue(naziv) == null ||
                DaoHelper.getEditTextValue(naslov) == null ||
                DaoHelper.getEditTextValue(davcnaStevilka) == null ||
                DaoHelper.getEditTextValue(posta) == null ||
                DaoHelper.getEditTextValue(postnaSt) == null)) {

            // A tax-number format error is reported first as a toast; otherwise a warning dialog
            // lists the missing data. Either way the dialog stays open.
            String validationMessage = validateOIB(davcnaStevilka.getText().toString());

            if(validationMessage != null){
                ToastUtil.showCenterToastWithBeep(getContext(), validationMessage);
            } else {
                ImmersiveDialog builder = new ImmersiveDialog(getContext());

                builder.setTitle(R.string.app_opozorilo);
                builder.setMessage(validationMessage == null ? getString(R.string.popridobe_manjkajo) : validationMessage);
                // This button closes only the warning dialog, not this fragment.
                builder.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes),
                        IzberiStrankoDialog::dismissDialog);
                builder.show();

            }

            return;
        } else if (!jePravnaOseba() && DaoHelper.getEditTextValue(naziv) == null) {
            ImmersiveDialog builder = new ImmersiveDialog(getContext());

            builder.setTitle(R.string.app_opozorilo);
            builder.setMessage(getString(R.string.manjka_naziv_stranke));
            builder.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes),
                    IzberiStrankoDialog::dismissDialogOnClick);
            builder.show();

            return;
        }

        // Reached when the required fields are filled, so an HR number still has to pass
        // validateOIB here.
        if(jePravnaOseba()) {
            String validationMessage = validateOIB(davcnaStevilka.getText().toString());
            if(validationMessage != null) {
                ToastUtil.showCenterToastWithBeep(getContext(), validationMessage);
                return;
            }

        }

        // The cleaned text is what gets stored. With a tax number present it must also parse as a
        // Long, and otherwise the toast appears and nothing is returned.
        String vatOrTaxId = StringUtils.clean(davcnaStevilka.getText().toString());
        Long vatOrTaxNumeric = null;
        try {
            if(jePravnaOseba()) {
                vatOrTaxNumeric = Long.parseLong(vatOrTaxId);
            }
        } catch (NumberFormatException e) {
            // When no tax number is present, parsing is skipped and an empty id does not block
            // confirmation.
            if (!vatOrTaxId.isEmpty()) {
                ToastUtil.showCenterToastWithBeep(getContext(), getString(R.string.vat_pattern_mismatch));
                return;
            }
        }

        soapPodjetje = new SoapCustomer();

        // The country comes from the dropdown text, e.g. "SI-..." gives "SI". With the id
        // "12345678" the stored tax number becomes "SI12345678".
        String countryCodePrefix = drzava.getText().toString().substring(0, 2);

        soapPodjetje.setDavcnaStevilka(
                countryCodePrefix +
                vatOrTaxId);
        soapPodjetje.setNaziv(naziv.getText().toString());
        soapPodjetje.setNaslov(naslov.getText().toString());
        soapPodjetje.setPosta(posta.getText().toString());
        soapPodjetje.setPostnaSt(postnaSt.getText().toString());
        soapPodjetje.setEmail(email.getText().toString());
        soapPodjetje.setPhone(phone.getText().toString());
        soapPodjetje.setJeZavezanecZaDdv(jeDavcniZavezanec());
        // Any country other than default_country_code forces the VAT flag to true, whatever
        // jeDavcniZavezanec returned.
        if(!getString(R.string.default_country_code).equalsIgnoreCase(countryCodePrefix)){
            soapPodjetje.setJeZavezanecZaDdv(Boolean.TRUE);
        }

        // Both receivers are notified when both are set, racunFragment first.
        if (racunFragment != null)
            racunFragment.updateStrankaInfo(soapPodjetje);

        if (strankaResult != null)
            strankaResult.onStrankaResult(soapPodjetje);
        dismiss();
    }

    /**
     * Click listeners for the warning dialogs. Each closes only the dialog it is given.
     */
    static void dismissDialog(DialogInterface dialog1, int which) {
        dialog1.dismiss();
    }
    static void dismissDialogOnClick(DialogInterface dialog1, int which) {
        dialog1.dismiss();
    }

    void cancelSelection(View view) {
        dismiss();
    }




    /**
     * Setting the flag first keeps the tax field's watcher from reacting to this clear, so no
     * search starts. The country is then reset explicitly to the default.
     */
    void clearFields(View view) {
        ignoreTextChange = true;
        davcnaStevilka.setText("");
        naziv.setText("");
        naslov.setText("");
        posta.setText("");
        postnaSt.setText("");
        email.setText("");
        phone.setText("");
        setupCountry(getString(R.string.default_country_code));
    }


    /**
     * Combined with a country code to form a resource name, e.g. "country_SI".
     */
    private static final String PREFIX = "country_";
    /**
     * Looks the string resource up by name. When none exists, getIdentifier returns 0 and the name
     * itself comes back, so a missing "country_AT" yields the text "country_AT".
     */
    public static String getStringByName(Context context, String stringName) {
        int resId = context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        return resId != 0 ? context.getText(resId).toString() : stringName;
    }

    /**
     * Used in landscape as the decor view's touch listener. Returning false means the touch is not
     * consumed, so normal handling continues after the keyboard is hidden.
     */
    boolean hideKeyboardOnDecorTouch(ImmersiveDialog dialog, View touchedView, MotionEvent event)
    {

        // Hide the keyboard and clear focus if a view has focus:
        View view = dialog.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
        return false;
    }

    /**
     * Same as hideKeyboardOnDecorTouch, but it finds the focus through getDialog(); it is attached
     * to the form's scroll view.
     */
    boolean hideKeyboardOnRootTouch(View touchedView, MotionEvent event)
    {

        // Hide the keyboard and clear focus if a view has focus:
        View view = getDialog().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
        return false;
    }

    /**
     * Holds the last customer built by confirmSelection or a lookup, or the preset given to
     * setParentView.
     */
    public SoapCustomer getSoapPodjetje() {
        return soapPodjetje;
    }



    /**
     * Does nothing when the input service is unavailable.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Swaps the search icon and the progress bar on the UI thread, so it can be called from any
     * thread.
     */
    private void showProgress(boolean show) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {



                if (show) {
                    imageSearch.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    imageSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Requests buyer data from the Flutter side over the "getBuyerData" channel method, sending
     * the id under "vatOrTaxId". On success it overwrites soapPodjetje and the form fields.
     * jumpToNext decides whether a failed lookup shows the error key and moves focus to naziv.
     */
    public void izberiStrankoDialog(String taxIdOrVatId, boolean jumpToNext) {

        HashMap params = DaoHelper.newMapWithEntry(1,
                "vatOrTaxId", taxIdOrVatId);

        BlagajnaPos.flutterEngineChannel.invokeMethod("getBuyerData", params, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // A null result is ignored without any message.
                if (result != null) {
                    String resultData = result.toString();
                    Log.d("IzberiStrankoDialog", resultData);

                    try {
                        // The result text is parsed as a RestResponse that wraps BuyerData. Parse
                        // errors land in the catch below.
                        RestResponse<BuyerData> response = JsonStatics.fromJsonToRestResponse(
                                BlagajnaPos.getObjectMapper(), resultData, BuyerData.class);
                        if (response.getStatus().intValue() == RestResponse.STATUS_SUCCESS.intValue()) {
                            BuyerData data = response.getData();
                            soapPodjetje = new SoapCustomer();
                            // The VAT id is used if present; otherwise the tax id is.
                            soapPodjetje.setDavcnaStevilka(data.getVatID() != null ? data.getVatID() : data.getTaxID());
                            soapPodjetje.setNaziv(data.getCompanyName());
                            // Without a company name the name is built from the person's names:
                            // first "A" and last "B" give "A B", and only a last name "B" gives "
                            // B".
                            if(data.getCompanyName() == null){
                                String fullName = "";
                                if(data.getFirstName() != null){
                                    fullName = data.getFirstName();
                                }
                                if(data.getLastName() != null){
                                    fullName += " " + data.getLastName();
                                }
                                soapPodjetje.setNaziv(fullName);
                            }
                            soapPodjetje.setPhone(data.getMobilePhone());
                            soapPodjetje.setEmail(data.getEmail());
                            // Only the first address is used; with no addresses the address fields
                            // stay null.
                            if(data.getAddresses() != null && !data.getAddresses().isEmpty()) {
                                BuyerAddress address = data.getAddresses().get(0);
                                soapPodjetje.setNaslov(address.getStreet());
                                soapPodjetje.setPosta(address.getCity());
                                soapPodjetje.setPostnaSt(address.getPostalCode());
                            }
                            // Exactly the value "Registered" sets both the stored VAT flag and the
                            // jePravnaOseba checkbox.
                            soapPodjetje.setJeZavezanecZaDdv("Registered".equals(data.getVatRegistration()));
                            jePravnaOseba.setChecked("Registered".equals(data.getVatRegistration()));
                            // Filling naziv through postnaSt runs their watchers. The postal
                            // watcher fills posta from the local lookup only when posta is empty.
                            naziv.setText(soapPodjetje.getNaziv());
                            naslov.setText(soapPodjetje.getNaslov());
                            posta.setText(soapPodjetje.getPosta());
                            postnaSt.setText(soapPodjetje.getPostnaSt());
                            email.setText(soapPodjetje.getEmail());
                            phone.setText(soapPodjetje.getPhone());
                            zavezanecZaDdv.setChecked(soapPodjetje.getJeZavezanecZaDdv());

                            hideKeyboard(davcnaStevilka);
                            // On success the method returns here, so focus is not moved to naziv.
                            return;

                        } else {
                            // Silent failures come from the typing watcher, which passes
                            // jumpToNext=false, so incomplete input shows no error.
                            if(!jumpToNext) {
                                return;
                            }
                            Toast.makeText(BlagajnaPos.getAppContext(), response.getErrorKey(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("IzberiStrankoDialog", e.getMessage(), e);
                        Toast.makeText(BlagajnaPos.getAppContext(), R.string.napaka_pri_iskanju_stranke, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Reached only after a failed status with jumpToNext set: focus moves on so
                    // the user can type the data by hand.
                    try {
                        naziv.requestFocus();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Channel errors always show a toast, whatever jumpToNext is.
                Toast.makeText(BlagajnaPos.getAppContext(), "Napaka pri iskanju stranke: " + errorMessage, Toast.LENGTH_LONG).show();
                Log.e("IzberiStrankoDialog", errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {

            }
        });

    }



    // RecyclerView adapter class
    public class EpostaAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Rows of the search list, shown in the list_narocilo layout. The list passed in is kept
         * as is, so it is shared with epostaList.
         */
        List<String[]> data = Collections.EMPTY_LIST;
        private final LayoutInflater inflater;
        private Context context;

        public EpostaAdapter(Context context, List<String[]> eposte) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.data = eposte;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Populate the data into the template view using the data object
            String[] obj = data.get(position);
            // Indexes 0, 1 and 2 of each row are naziv, naslov and email.
            holder.naziv.setText(obj[0]);
            holder.naslov.setText(obj[1]);
            holder.email.setText(obj[2]);


            // The position captured at bind time picks the matching entry in rawListData.
            holder.send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List l = rawListData.get(position);
                    String[] rawData = new String[l.size()];
                    l.toArray(rawData);

                    SoapCustomer soapPodjetje = new SoapCustomer();
                    // The tax number is rawData[8] followed by rawData[1]. Index 2 maps to naziv,
                    // 3 to naslov, 4 to postnaSt and 5 to posta, and the VAT flag is true only
                    // when index 7 is "1".
                    soapPodjetje.setDavcnaStevilka(rawData[8] + rawData[1]);
                    soapPodjetje.setNaziv(rawData[2]);
                    soapPodjetje.setNaslov(rawData[3]);
                    soapPodjetje.setPosta(rawData[5]);
                    soapPodjetje.setPostnaSt(rawData[4]);
                    soapPodjetje.setJeZavezanecZaDdv("1".equals(rawData[7]));

                    // A pick from the list finishes the dialog without going through
                    // confirmSelection's validation.
                    if (racunFragment != null)
                        racunFragment.updateStrankaInfo(soapPodjetje);

                    if (strankaResult != null)
                        strankaResult.onStrankaResult(soapPodjetje);
                    dismiss();
                }
            });
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            // Inflate the layout view you have created for the list rows
            View view = inflater.inflate(R.layout.list_narocilo, parent, false);
            return new ViewHolder(view);
        }

    }

    // Store and recycle views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The layout's sifra and datum views are reused for naslov and email.
         */
        TextView naziv;
        TextView naslov;
        TextView email;

        Button send;

        public ViewHolder(View itemView) {
            super(itemView);
            naziv = (TextView) itemView.findViewById(R.id.list_narocilo_naziv);
            naslov = (TextView) itemView.findViewById(R.id.list_narocilo_sifra);
            email = (TextView) itemView.findViewById(R.id.list_narocilo_datum);

            send = (Button) itemView.findViewById(R.id.list_narocilo_poslji);
            // Overrides whatever label the layout gives the button.
            send.setText("IZBERI");
        }
    }
    // Callback receiving the selected customer
    public interface IStrankaResult {
        /**
         * Receives null when confirmSelection finds every field empty, which means the buyer was
         * cleared.
         */
        void onStrankaResult(SoapCustomer strankaObj);
    }


    /**
     * The fragment is injected through the application before super.onCreate, so sifrantBO and
     * subjektDao are set before onCreateDialog uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
        super.onCreate( savedInstanceState );
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the view is handed to the dialog through setView
        // below.
        rootView = getLayoutInflater().inflate(R.layout.dialog_stranka, null, false);

        izberiStranko = rootView.findViewById(R.id.stranka_email_forma);
        IzberiForma = rootView.findViewById(R.id.stranka_izberi);

        View taskOptionsContainer = IzberiForma;
        ScrollView scrollView = taskOptionsContainer.findViewById(R.id.stranka_izberi_scroll);
        if (scrollView != null) {
            scrollView.setOnTouchListener((v, event) -> hideKeyboardOnRootTouch(v, event));
        }

        // This button switches from the search/list view to the entry form.
        rootView.findViewById(R.id.stranka_izberi_novi).setOnClickListener( new View.OnClickListener(){

                @Override
                public void onClick(View v) {

                    izberiStranko.setVisibility(View.GONE);
                    IzberiForma.setVisibility(View.VISIBLE);

                }
            });


        imageSearch = (ImageView) rootView.findViewById(R.id.stranka_email_search_icon);
        progressBar = (ProgressBar) rootView.findViewById(R.id.stranka_email_search_progress);
        // The spinner starts hidden; showProgress swaps it with the search icon.
        progressBar.setVisibility(View.GONE);


        searchTerm = rootView.findViewById(R.id.stranka_email_search_term);

        recyclerView = rootView.findViewById(R.id.stranka_email_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        epostaAdapter = new EpostaAdapter(getContext(), epostaList);
        recyclerView.setAdapter(epostaAdapter);


        davcnaStevilka = (EditText) rootView.findViewById(R.id.stranka_davcna);
        naziv = (EditText) rootView.findViewById(R.id.stranka_podjetje_naziv);
        naslov = (EditText) rootView.findViewById(R.id.stranka_podjetje_strankaNaslov);
        posta = (EditText) rootView.findViewById(R.id.stranka_podjetje_posta);
        postnaSt = (EditText) rootView.findViewById(R.id.stranka_podjetje_postnaSt);
        email = (EditText) rootView.findViewById(R.id.stranka_podjetje_email);
        phone = (EditText) rootView.findViewById(R.id.action_singleTap);
        zavezanecZaDdv = (CheckBox) rootView.findViewById(R.id.stranka_podjetje_zavezanecZaDdv);
        drzava = (AutoCompleteTextView) rootView.findViewById(R.id.stranka_podjetje_drzava);
        // Both paths below read this checkbox, so it is bound even when the flavor hides it.
        jePravnaOseba = (CheckBox) rootView.findViewById(R.id.stranka_unregistered);
        if(!"si".equals(BlagajnaPos.appFlavor())) {
            jePravnaOseba.setVisibility(View.GONE);
        }
        dsTextLayout = (TextInputLayout) rootView.findViewById(R.id.stranka_drzava_label);

        // Done or Enter runs a lookup right away and moves focus on. Validation runs only for
        // IME_ACTION_DONE, so a bad HR number shows its toast only then.
        davcnaStevilka.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    prepareForCustomerSearch(davcnaStevilka.getText().toString(), actionId == EditorInfo.IME_ACTION_DONE, true);
                    return true;
                }
                return false;
            }
        });

        // A recognised code triggers a lookup with "SI" or "HR"; for example, a country text
        // starting "SI" with postnaSt "1000" looks up 1000. The post name is written only when
        // posta is still empty, so user input is never overwritten.
        postnaSt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Check if the Drzava selected is SI or HR, and the length of the input is 4 (for SI) or 5 (for HR)
                String countryCode = null;
                if (drzava.getText().toString().startsWith("SI") && s.length() == 4) {
                    countryCode = "SI";
                } else if (drzava.getText().toString().startsWith("HR") && s.length() == 5) {
                    countryCode = "HR";
                }

                if (countryCode != null) {
                    // Parse the input text as an integer
                    Integer stevilkaPoste = null;
                    try {
                        stevilkaPoste = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                    }

                    if (stevilkaPoste != null) {
                        SifPosta sifPosta = ((SubjektDaoImpl) subjektDao).getPostaByStevilkaAndDrzava(stevilkaPoste, countryCode);

                        if (sifPosta != null && posta.getText().length() == 0) {
                            posta.setText(sifPosta.getNaziv());
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not used in this case
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Not used in this case
            }
        });

        // Skips one change after ignoreTextChange is set. Empty text resets the country. Two
        // leading letters select that country: "HR" alone stops there, while "HR12345678901" also
        // starts a silent search with the whole text.
        davcnaStevilka.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }

                if (s.length() == 0) {
                    setupCountry(getString(R.string.default_country_code));
                    return;
                } else if (s.length() >= 2 && Character.isLetter(s.toString().charAt(0)) && Character.isLetter(s.toString().charAt(1))) {
                    setupCountry(s.toString().substring(0, 2));
                    if (s.length() == 2)
                        return;
                }
                searchCustomer(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Each code becomes a dropdown entry "code-name", with the name taken from the matching
        // "country_" string resource.
        String[] COUNTRY_CODES = {
                "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE"
        };

        for (String c : COUNTRY_CODES) {

            items.add(c + "-" + getStringByName(rootView.getContext(), PREFIX + c));
        }

        ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(rootView.getContext(), R.layout.dropdown_menu_popup_item,
                items);

        drzava.setAdapter(locationAdapter);

        // Every edit re-normalises the text from its first two characters. setupCountry sets text
        // only when it differs, which stops its own change from coming back here without end.
        drzava.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                setupCountry(s.toString().substring(0, 2));
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });


        // Runs before the preset block, so a prefilled customer's country replaces the default at
        // the end of that block.
        setupCountry(getString(R.string.default_country_code));

        if (soapPodjetje != null) {
            // The flag skips only one afterTextChanged, so it is set again before each setText
            // of the tax number below.
            ignoreTextChange = true;
            // The stored tax number is split after two characters, so "SI12345678" gives the
            // country "SI" and the field text "12345678".
            String countryValue = soapPodjetje.getDavcnaStevilka().substring(0, 2);
            String vatNumber = soapPodjetje.getDavcnaStevilka().substring(2);
            davcnaStevilka.setText(vatNumber);
            ignoreTextChange = true;
            davcnaStevilka.setText(vatNumber);

            naziv.setText(soapPodjetje.getNaziv());
            naslov.setText(soapPodjetje.getNaslov());
            posta.setText(soapPodjetje.getPosta());
            postnaSt.setText(soapPodjetje.getPostnaSt());
            email.setText(soapPodjetje.getEmail());
            phone.setText(soapPodjetje.getPhone());
            zavezanecZaDdv.setChecked(soapPodjetje.getJeZavezanecZaDdv());
            // In the si flavor the checkbox follows the VAT flag; in other flavors it is always
            // ticked.
            jePravnaOseba.setChecked( "si".equals(BlagajnaPos.appFlavor()) ? soapPodjetje.getJeZavezanecZaDdv() : true );
            izberiStranko.setVisibility(View.GONE);
            IzberiForma.setVisibility(View.VISIBLE);
            setupCountry(countryValue);

        }

        Button pocisti = (Button) rootView.findViewById(R.id.clear_button);
        pocisti.setOnClickListener(view -> clearFields(view));


        Button cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(view -> cancelSelection(view));


        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(view -> confirmSelection(view));


        ImmersiveDialog finalDialog;

        // Portrait uses the landscape dialog theme. Only the landscape branch hides the keyboard
        // on decor touches.
        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
        {
            finalDialog = new ImmersiveDialog(getActivity(), R.style.Theme_POS_Landscape_Dialog);

            finalDialog.setView(rootView);
            // Not cancelable, so back or outside touches do not close the dialog; only the cancel,
            // confirm or pick buttons dismiss it.
            finalDialog.setCancelable(false);
        }
        else
        {
            finalDialog = new ImmersiveDialog(getActivity());
            finalDialog.setView(rootView);
            finalDialog.setCancelable(false);

            finalDialog.getWindow().getDecorView().setOnTouchListener((v, event) -> hideKeyboardOnDecorTouch(finalDialog, v, event));


        }

        return finalDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the screen on while the dialog's window is shown.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Normalises the id and, when it is SI or HR and matches default_country_code, starts a lookup
     * for a valid length. For SI that means 8 digits, e.g. "12345678". For HR it means 11 digits
     * that also pass Obi.preveriPoModulu11_10. Other countries never start a lookup.
     */
    private void prepareForCustomerSearch(String taxOrVatId, boolean doValidation, boolean jumpToNext) {

        taxOrVatId = StringUtils.clean(taxOrVatId);
        // An empty id on Enter only moves focus to naziv; the checks below then find nothing to
        // search for.
        if (taxOrVatId.isEmpty() && jumpToNext) {
            try {
                naziv.requestFocus();
            } catch (Exception ignored) {

            }
        }

        if (doValidation) {
            String validationMessage = validateOIB(taxOrVatId);
            if (validationMessage != null) {
                ToastUtil.showCenterToastWithBeep(getContext(), validationMessage);
                return;
            }
        }

        // isNumeric is true only when the whole cleaned id parses as a Long.
        boolean isNumeric = true;
        try {
            Long.parseLong(taxOrVatId);
        } catch (NumberFormatException e) {
            isNumeric = false;
        }

        if (drzava != null && drzava.getText() != null) {
            if (drzava.getText().toString().startsWith("SI")) {
                if ("SI".equals(getString(R.string.default_country_code))) {
                    // With the default country, a non-empty id containing non-digits is rejected
                    // with a toast and no lookup.
                    if (!isNumeric) {

                        if (!taxOrVatId.isEmpty()) {
                            ToastUtil.showCenterToastWithBeep(getContext(), getString(R.string.vat_pattern_mismatch));
                            return;
                        }
                    }
                    if (isNumeric && taxOrVatId.length() == 8) { // Search by VAT ID (8 digits)
                        izberiStrankoDialog(taxOrVatId, jumpToNext);
                    } else if (!isNumeric && taxOrVatId.length() == 10) { // Search by VAT ID with country prefix (10 chars)
                        izberiStrankoDialog(taxOrVatId.substring(2), jumpToNext);
                    }
                }
            } else if (drzava.getText().toString().startsWith("HR")) {
                if ("HR".equals(getString(R.string.default_country_code))) {
                    if (!isNumeric) {

                        if (!taxOrVatId.isEmpty()) {
                            ToastUtil.showCenterToastWithBeep(getContext(), getString(R.string.vat_pattern_mismatch));
                            return;
                        }
                    }
                    if (isNumeric && taxOrVatId.length() == 11) { // Search by OIB (11 digits)
                        if (Obi.preveriPoModulu11_10(taxOrVatId)) {
                            izberiStrankoDialog(taxOrVatId, jumpToNext);
                        }
                    } else if (!isNumeric && taxOrVatId.length() == 13) { // Search by OIB with country prefix (13 chars)
                        if (Obi.preveriPoModulu11_10(taxOrVatId)) {
                            izberiStrankoDialog(taxOrVatId.substring(2), jumpToNext);
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be called before the dialog is created: onCreateDialog reads the preset customer once
     * to fill the form and open the form view.
     */
    public void setParentView(RacunFragment namenskiPrenosFragment, SoapCustomer selectedPodjetje) {
        this.racunFragment = namenskiPrenosFragment;
        this.soapPodjetje = selectedPodjetje;
    }

    public void setStrankaResult(IStrankaResult strankaResult) {
        this.strankaResult = strankaResult;
    }

    /**
     * Returns null (valid) for blank input and for any country other than HR. For HR the value
     * must parse as a Long, be 11 characters long, and pass Obi.preveriPoModulu11_10; any failure
     * returns the vat_pattern_mismatch text.
     */
    public String validateOIB(String val) {
        String errorMessage = null;

        if (StringUtils.nullIfBlank(val) != null) {
            if (drzava.getText().toString().startsWith("HR")) {
                try {
                    Long.parseLong(val);
                } catch (NumberFormatException e) {
                    errorMessage = getString(R.string.vat_pattern_mismatch);
                }
                if (errorMessage == null) {

                    if (val.length() != 11) {
                        errorMessage = getString(R.string.vat_pattern_mismatch);
                    } else if (!Obi.preveriPoModulu11_10(val)) {
                        errorMessage = getString(R.string.vat_pattern_mismatch);
                    }
                }
            }

        }

        return (errorMessage);
    }

    /**
     * Writes "code-name" into drzava, e.g. "SI" gives "SI-" followed by the country_SI text, or
     * "SI-country_SI" when that resource is missing. Passing false to setText keeps the dropdown
     * from filtering. The prefix is shown only in the si flavor.
     */
    private void setupCountry(String countryValue) {

        dsTextLayout.setPrefixText(null);
        String newText = countryValue + "-" + getStringByName(rootView.getContext(), PREFIX + countryValue);

        if (StringUtils.nullIfBlank(drzava.getText().toString()) == null || !drzava.getText().toString().equals(newText))
            drzava.setText(newText, false);

        if ("si".equals(BlagajnaPos.appFlavor())) {
            dsTextLayout.setPrefixText(countryValue);
        }
    }

    /**
     * A silent search: no validation toast, and no focus jump or error message when the lookup
     * fails.
     */
    private void searchCustomer(String searchTerm) {

        prepareForCustomerSearch(searchTerm, false, false);
    }

}
